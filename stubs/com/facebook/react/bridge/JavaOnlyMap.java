// Stand-in for React Native's map: one class serves both ReadableMap and WritableMap.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

public class JavaOnlyMap extends LinkedHashMap<String, Object> implements WritableMap {
  public static JavaOnlyMap of(Object... keysAndValues) {
    JavaOnlyMap map = new JavaOnlyMap();
    for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }

  public boolean hasKey(String name) { return containsKey(name); }
  public boolean isNull(String name) { return get(name) == null; }
  public boolean getBoolean(String name) { return (Boolean) get(name); }
  public double getDouble(String name) { return ((Number) get(name)).doubleValue(); }
  public int getInt(String name) { return ((Number) get(name)).intValue(); }
  public String getString(String name) { return (String) get(name); }
  public ReadableArray getArray(String name) { return (ReadableArray) get(name); }
  public ReadableMap getMap(String name) { return (ReadableMap) get(name); }

  public Dynamic getDynamic(String name) {
    final Object value = get(name);
    // Gives only text, through toString, whereas React Native's Dynamic reads the value through
    // typed methods such as asString and asDouble.
    return new Dynamic() {
      @Override
      public String toString() {
        // JavaScript numbers are doubles: a whole one reads as an integer.
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return String.valueOf(value);
      }
    };
  }

  public ReadableType getType(String name) {
    Object value = get(name);
    if (value == null) return ReadableType.Null;
    if (value instanceof Boolean) return ReadableType.Boolean;
    if (value instanceof Number) return ReadableType.Number;
    if (value instanceof String) return ReadableType.String;
    // Any other value reads as Array here, whereas React Native's JavaOnlyMap throws for a value
    // of unknown type.
    return value instanceof ReadableMap ? ReadableType.Map : ReadableType.Array;
  }

  public void putNull(String key) { put(key, null); }
  public void putBoolean(String key, boolean value) { put(key, value); }
  public void putDouble(String key, double value) { put(key, value); }
  public void putInt(String key, int value) { put(key, value); }
  public void putString(String key, String value) { put(key, value); }
  public void putArray(String key, WritableArray value) { put(key, value); }
  public void putMap(String key, WritableMap value) { put(key, value); }
}
