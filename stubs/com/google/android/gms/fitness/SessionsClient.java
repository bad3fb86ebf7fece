// Stand-in for Fit's SessionsClient and the Fit server behind it: insertSession checks what the
// server checks (write access granted for each data set's type, an identifier and an activity,
// a start after 0 and not after the end, every data point inside the session) and keeps the
// accepted sessions in memory, in INSERTED; otherwise the task fails with the reason (see README,
// "Stand-ins").
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

public class SessionsClient {
  public static final List<SessionInsertRequest> INSERTED = new CopyOnWriteArrayList<>();

  private final GoogleSignInAccount account;

  SessionsClient(GoogleSignInAccount account) {
    this.account = account;
  }

  public Task<Void> insertSession(SessionInsertRequest request) {
    String refusal = refusal(request);
    if (refusal != null) {
      // The task fails at once with an IllegalArgumentException; Fit's client fails its task with
      // an ApiException after the server answers.
      return Tasks.forException(new IllegalArgumentException(refusal));
    }
    INSERTED.add(request);
    return Tasks.forResult(null);
  }

  private String refusal(SessionInsertRequest request) {
    Session session = request.getSession();
    if (session.getIdentifier() == null || session.getActivity() == null) {
      return "A session needs an identifier and an activity";
    }
    long start = session.getStartTime(MILLISECONDS);
    long end = session.getEndTime(MILLISECONDS);
    if (start <= 0 || start > end) {
      return "Invalid session time interval: " + start + " to " + end;
    }
    for (DataSet dataSet : request.getDataSets()) {
      String typeName = dataSet.getDataType().getName();
      if (!account.getGrantedScopes().contains(FitnessOptions.scopeFor(dataSet.getDataType(), FitnessOptions.ACCESS_WRITE))) {
        return "No write access to " + typeName;
      }
      for (DataPoint point : dataSet.getDataPoints()) {
        if (point.getStartTime(MILLISECONDS) < start || point.getEndTime(MILLISECONDS) > end) {
          return "A data point of " + typeName + " lies outside the session";
        }
      }
    }
    return null;
  }
}
