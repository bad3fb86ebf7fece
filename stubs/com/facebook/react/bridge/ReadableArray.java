// Stand-in for React Native's ReadableArray (see README, "Stand-ins").
package com.facebook.react.bridge;

public interface ReadableArray {
  int size();

  ReadableMap getMap(int index);
}
