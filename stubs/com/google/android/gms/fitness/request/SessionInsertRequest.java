// Stand-in for Fit's SessionInsertRequest (see README, "Stand-ins").
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

public final class SessionInsertRequest {
  private Session session;
  private final List<DataSet> dataSets = new ArrayList<>();

  public Session getSession() {
    return session;
  }

  public List<DataSet> getDataSets() {
    return dataSets;
  }

  public static final class Builder {
    private final SessionInsertRequest request = new SessionInsertRequest();

    public Builder setSession(Session session) {
      request.session = session;
      return this;
    }

    public Builder addDataSet(DataSet dataSet) {
      request.dataSets.add(dataSet);
      return this;
    }

    /**
     * Checks nothing; Fit's build throws IllegalStateException when no session was set.
     */
    public SessionInsertRequest build() {
      return request;
    }
  }
}
