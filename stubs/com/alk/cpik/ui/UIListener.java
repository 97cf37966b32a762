// Stand-in for the navigation SDK's UIListener: map screen events.
package com.alk.cpik.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UIListener {
  /** The registered listeners, which the engine calls in order. */
  public static final List<UIListener> listeners = new CopyOnWriteArrayList<>();

  public static void registerListener(UIListener listener) { listeners.add(listener); }
  public static void unregisterListener(UIListener listener) { listeners.remove(listener); }

  public void onShowNavigationScreen(MapDrawer.MapViewType viewType) {}
  public void onLeaveNavigationScreen() {}
  public void onStartingPoiWizard() {}
  public void onMapImageTouchEvent(MapImageInfo info) {}
  protected void onMapImageImportStatusUpdate(MapImageImportStatus status, String message) {}
  public void onZoomAnimationCompleted(MapDrawer.MapZoomLevel zoomLevel) {}
}
