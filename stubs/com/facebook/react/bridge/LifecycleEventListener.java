// Stand-in for React Native's LifecycleEventListener: the host activity's life, told to modules.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
  void onHostResume();

  void onHostPause();

  void onHostDestroy();
}
