// Stand-in for Google Sign-In's GoogleSignInClient: revokeAccess clears the account's grants (see
// README, "Stand-ins").
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
  private final Context context;

  GoogleSignInClient(Context context) {
    this.context = context;
  }

  public Task<Void> revokeAccess() {
    GoogleSignIn.grants(context).edit().clear().apply();
    return Tasks.forResult(null);
  }
}
