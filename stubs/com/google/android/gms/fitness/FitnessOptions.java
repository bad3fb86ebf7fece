// Stand-in for Fit's FitnessOptions: each data type asked for, with its access, implies one scope
// of the app's account (see README, "Stand-ins").
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
  public static final int ACCESS_READ = 0;
  public static final int ACCESS_WRITE = 1;

  private final List<Scope> impliedScopes = new ArrayList<>();

  private FitnessOptions() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /** The scope that grants an access to a data type. */
  public static Scope scopeFor(DataType dataType, int access) {
    // Each data type has its own scope here; Fit groups data types into shared scopes, such as one
    // for all activity data.
    return new Scope(dataType.getName() + (access == ACCESS_WRITE ? ".write" : ".read"));
  }

  @Override
  public List<Scope> getImpliedScopes() {
    return impliedScopes;
  }

  public static final class Builder {
    private final FitnessOptions options = new FitnessOptions();

    public Builder addDataType(DataType dataType, int access) {
      options.impliedScopes.add(scopeFor(dataType, access));
      return this;
    }

    public FitnessOptions build() {
      return options;
    }
  }
}
