// Stand-in for React Native's LifecycleEventListener (see README, "Stand-ins").
package com.facebook.react.bridge;

public interface LifecycleEventListener {
  void onHostResume();

  void onHostPause();

  void onHostDestroy();
}
