// Stand-in for Google Sign-In's GoogleSignInOptionsExtension (see README, "Stand-ins").
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public interface GoogleSignInOptionsExtension {
  List<Scope> getImpliedScopes();
}
