// Stand-in for React Native's ReactApplicationContext: the app's context as the host gives it to
// modules, with the current activity, the host's lifecycle and the JavaScript side's modules.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
  private final List<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArrayList<>();
  private final Map<Class<?>, Object> jsModules = new HashMap<>();
  private Activity currentActivity;

  public ReactApplicationContext(Context base) {
    super(base);
  }

  /** The host registers what plays a JavaScript module, such as the device event emitter. */
  public <T> void setJSModule(Class<T> type, T module) {
    jsModules.put(type, module);
  }

  public <T> T getJSModule(Class<T> type) {
    return type.cast(jsModules.get(type));
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    lifecycleListeners.add(listener);
  }

  public void onHostResume(Activity activity) {
    currentActivity = activity;
    for (LifecycleEventListener listener : lifecycleListeners) listener.onHostResume();
  }

  public void onHostDestroy() {
    for (LifecycleEventListener listener : lifecycleListeners) listener.onHostDestroy();
    currentActivity = null;
  }
}
