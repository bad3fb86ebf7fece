// Stand-in for Google Sign-In's GoogleSignInAccount: the scopes granted to the app's one account
// (see README, "Stand-ins").
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {
  private final Set<Scope> grantedScopes;

  GoogleSignInAccount(Set<Scope> grantedScopes) {
    this.grantedScopes = grantedScopes;
  }

  public Set<Scope> getGrantedScopes() {
    return grantedScopes;
  }
}
