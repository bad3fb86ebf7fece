// Stand-in for React Native's ReactInstanceManager: it creates the ReactApplicationContext with
// every package's native modules, initialises them, and passes the activity's lifecycle and
// results on to the context's listeners. No JS engine runs (see README, "Stand-ins").
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
  private final Application application;
  private final List<ReactPackage> packages;
  private ReactApplicationContext currentReactContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    this.application = application;
    this.packages = packages;
  }

  /** Creates the context at once (on the calling thread) unless it exists. */
  public void createReactContextInBackground() {
    if (currentReactContext != null) {
      return;
    }
    ReactApplicationContext context = new ReactApplicationContext(application);
    List<NativeModule> modules = new ArrayList<>();
    for (ReactPackage reactPackage : packages) {
      modules.addAll(reactPackage.createNativeModules(context));
    }
    for (NativeModule module : modules) {
      context.registerNativeModule(module);
      module.initialize();
    }
    currentReactContext = context;
  }

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  /**
   * Throws here if no context was created yet; React Native's manager records the state and
   * applies it when the context arrives.
   */
  public void onHostResume(Activity activity) {
    currentReactContext.onHostResume(activity);
  }

  public void onHostPause(Activity activity) {
    currentReactContext.onHostPause();
  }

  public void onHostDestroy(Activity activity) {
    currentReactContext.onHostDestroy();
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
  }
}
