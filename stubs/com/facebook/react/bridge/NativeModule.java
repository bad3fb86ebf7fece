// Stand-in for React Native's NativeModule (see README, "Stand-ins").
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();

  void initialize();
}
