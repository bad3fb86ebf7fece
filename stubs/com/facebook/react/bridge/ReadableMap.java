// Stand-in for React Native's ReadableMap: getString, getMap and getArray give null for a missing
// key, getInt, getDouble and getBoolean throw (see README, "Stand-ins").
package com.facebook.react.bridge;

public interface ReadableMap {
  String getString(String name);

  int getInt(String name);

  double getDouble(String name);

  boolean getBoolean(String name);

  ReadableMap getMap(String name);

  ReadableArray getArray(String name);
}
