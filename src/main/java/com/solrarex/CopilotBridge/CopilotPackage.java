/*
 * Hands React Native a single CopilotModule built on the given application context, and no view
 * managers, so the bridge can find the module by name once the host app lists this package.
 */
package com.solrarex.CopilotBridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers CopilotModule with React Native. The host app adds this package to its package list.
 */
public class CopilotPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new CopilotModule(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // The module draws no native views of its own, so an empty immutable list is enough here.
    return Collections.emptyList();
  }
}
