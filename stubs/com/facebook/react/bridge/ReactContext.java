// Stand-in for React Native's ReactContext: it holds the native modules, their listeners and the
// current activity. No JS engine runs here: what native code sends to JS through getJSModule is
// kept in order in getJSCalls(), each call as ["Module.method", arguments...] (see README,
// "Stand-ins").
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
  private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  private final List<List<Object>> jsCalls = new ArrayList<>();
  private Activity currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    lifecycleEventListeners.add(listener);
  }

  public boolean hasActiveCatalystInstance() {
    // Always true here; in React Native it is false before the JS instance is set up or after it
    // is destroyed.
    return true;
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void registerNativeModule(NativeModule module) {
    // A second module with the same name replaces the first here; React Native refuses such a
    // clash unless the module allows overriding.
    nativeModules.put(module.getName(), module);
  }

  public NativeModule getNativeModule(String moduleName) {
    return nativeModules.get(moduleName);
  }

  @SuppressWarnings("unchecked")
  public <T> T getJSModule(Class<T> jsInterface) {
    return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          List<Object> call = new ArrayList<>();
          call.add(jsInterface.getSimpleName() + "." + method.getName());
          call.addAll(Arrays.asList(args));
          jsCalls.add(call);
          return null;
        });
  }

  public List<List<Object>> getJSCalls() {
    return jsCalls;
  }

  public void onHostResume(Activity activity) {
    currentActivity = activity;
    for (LifecycleEventListener listener : lifecycleEventListeners) {
      listener.onHostResume();
    }
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : lifecycleEventListeners) {
      listener.onHostPause();
    }
  }

  public void onHostDestroy() {
    currentActivity = null;
    for (LifecycleEventListener listener : lifecycleEventListeners) {
      listener.onHostDestroy();
    }
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }
}
