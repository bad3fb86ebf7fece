// Stand-in for React Native's JavaOnlyArray: a plain list of JS values (see README, "Stand-ins").
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements ReadableArray {
  private final List<Object> backingList = new ArrayList<>();

  public static JavaOnlyArray from(List<?> list) {
    JavaOnlyArray result = new JavaOnlyArray();
    result.backingList.addAll(list);
    return result;
  }

  @Override
  public int size() {
    return backingList.size();
  }

  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) backingList.get(index);
  }

  @Override
  public String toString() {
    return backingList.toString();
  }
}
