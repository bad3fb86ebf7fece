// Stand-in for React Native's JavaOnlyMap: a plain map of JS values (see README, "Stand-ins").
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> backingMap = new LinkedHashMap<>();

  public static JavaOnlyMap from(Map<String, ?> map) {
    JavaOnlyMap result = new JavaOnlyMap();
    result.backingMap.putAll(map);
    return result;
  }

  @Override
  public String getString(String name) {
    return (String) backingMap.get(name);
  }

  @Override
  public int getInt(String name) {
    return ((Number) backingMap.get(name)).intValue();
  }

  @Override
  public double getDouble(String name) {
    return ((Number) backingMap.get(name)).doubleValue();
  }

  @Override
  public boolean getBoolean(String name) {
    return (Boolean) backingMap.get(name);
  }

  @Override
  public ReadableMap getMap(String name) {
    return (ReadableMap) backingMap.get(name);
  }

  @Override
  public ReadableArray getArray(String name) {
    return (ReadableArray) backingMap.get(name);
  }

  @Override
  public void putString(String key, String value) {
    backingMap.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    backingMap.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    backingMap.put(key, value);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    backingMap.put(key, value);
  }

  @Override
  public String toString() {
    return backingMap.toString();
  }
}
