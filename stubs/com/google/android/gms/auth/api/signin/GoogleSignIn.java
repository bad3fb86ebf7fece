// Stand-in for Google Sign-In, a Google service that is not here: the app has one account whose
// granted scopes are kept in the app's preferences. requestPermissions grants what is asked, as a
// user who consents, and starts the consent screen for a result, whose answer comes from the host
// (see README, "Stand-ins").
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
  private static final String SCOPES = "scopes";

  private GoogleSignIn() {
  }

  static SharedPreferences grants(Context context) {
    return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
  }

  public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
    Set<Scope> granted = new HashSet<>();
    for (String scope : grants(context).getStringSet(SCOPES, Collections.emptySet())) {
      granted.add(new Scope(scope));
    }
    return new GoogleSignInAccount(granted);
  }

  public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
      GoogleSignInOptionsExtension... extensions) {
    Set<String> granted = new HashSet<>(grants(activity).getStringSet(SCOPES, Collections.emptySet()));
    for (GoogleSignInOptionsExtension extension : extensions) {
      for (Scope scope : extension.getImpliedScopes()) {
        granted.add(scope.getScopeUri());
        // The caller's account gains the scopes at once; with Google Sign-In it gains them only
        // after the user consents.
        account.getGrantedScopes().add(scope);
      }
    }
    grants(activity).edit().putStringSet(SCOPES, granted).apply();
    Intent consentScreen = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    activity.startActivityForResult(consentScreen.setPackage("com.google.android.gms"), requestCode);
  }

  public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
    return account != null && account.getGrantedScopes().containsAll(extension.getImpliedScopes());
  }

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    // The options are ignored here, unlike Google's client.
    return new GoogleSignInClient(activity);
  }
}
