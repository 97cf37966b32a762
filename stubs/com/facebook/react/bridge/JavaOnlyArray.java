// Stand-in for React Native's array: one class serves both ReadableArray and WritableArray.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Is itself an ArrayList, unlike React Native's JavaOnlyArray, which wraps a private list.
 */
public class JavaOnlyArray extends ArrayList<Object> implements WritableArray {
  public static JavaOnlyArray of(Object... values) {
    JavaOnlyArray array = new JavaOnlyArray();
    array.addAll(Arrays.asList(values));
    return array;
  }

  public String getString(int index) { return (String) get(index); }
  public ReadableMap getMap(int index) { return (ReadableMap) get(index); }
  public void pushInt(int value) { add(value); }
  public void pushString(String value) { add(value); }
  public void pushMap(WritableMap map) { add(map); }
}
