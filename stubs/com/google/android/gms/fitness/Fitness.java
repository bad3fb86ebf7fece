// Stand-in for Fit's Fitness entry point (see README, "Stand-ins").
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {
  public static SessionsClient getSessionsClient(Activity activity, GoogleSignInAccount account) {
    return new SessionsClient(account);
  }
}
