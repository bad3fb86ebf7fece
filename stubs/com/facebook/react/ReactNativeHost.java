// Stand-in for React Native's ReactNativeHost: it creates the app's ReactInstanceManager from its
// packages (see README, "Stand-ins").
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSIModulePackage;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactInstanceManager reactInstanceManager;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (reactInstanceManager == null) {
      // Uses only getPackages; React Native also passes the bundle, developer support and JSI
      // package.
      reactInstanceManager = new ReactInstanceManager(application, getPackages());
    }
    return reactInstanceManager;
  }

  protected abstract List<ReactPackage> getPackages();

  protected String getJSMainModuleName() {
    return "index.android";
  }

  public abstract boolean getUseDeveloperSupport();

  protected JSIModulePackage getJSIModulePackage() {
    return null;
  }
}
