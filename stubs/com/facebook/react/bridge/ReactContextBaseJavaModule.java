// Stand-in for React Native's ReactContextBaseJavaModule (see README, "Stand-ins").
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  /**
   * Gives back a null context; React Native's version throws on null.
   */
  public final ReactApplicationContext getReactApplicationContext() {
    return reactContext;
  }

  public final Activity getCurrentActivity() {
    return reactContext.getCurrentActivity();
  }

  public Map<String, Object> getConstants() {
    return null;
  }

  @Override
  public void initialize() {
  }
}
