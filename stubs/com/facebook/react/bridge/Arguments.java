// Stand-in for React Native's Arguments (see README, "Stand-ins").
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  /** Nested bundles become maps and numbers become doubles, as JS sees them. */
  public static WritableMap fromBundle(Bundle bundle) {
    Map<String, Object> values = new LinkedHashMap<>();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      if (value instanceof Bundle) {
        value = fromBundle((Bundle) value);
      } else if (value instanceof Number) {
        value = ((Number) value).doubleValue();
      }
      // Arrays stay as they are here; React Native makes them JS arrays.
      values.put(key, value);
    }
    return JavaOnlyMap.from(values);
  }
}
