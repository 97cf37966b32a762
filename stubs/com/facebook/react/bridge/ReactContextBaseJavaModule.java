// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to the app's context.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

import javax.annotation.Nullable;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  public final ReactApplicationContext getReactApplicationContext() {
    return reactContext;
  }

  @Nullable
  public final Activity getCurrentActivity() {
    return reactContext.getCurrentActivity();
  }

  @Nullable
  public Map<String, Object> getConstants() {
    return null;
  }

  /** The host calls this when the JavaScript instance goes away. */
  public void onCatalystInstanceDestroy() {
  }
}
