// Stand-in for React Native's ViewManager: only the type that a package's view list holds.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
