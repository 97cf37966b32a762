// Stand-in for React Native's WritableArray: an array handed to JavaScript.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
  void pushInt(int value);

  void pushString(String value);

  void pushMap(WritableMap map);
}
