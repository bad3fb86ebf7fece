// Stand-in for React Native's ReactApplication (see README, "Stand-ins").
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
