// Stand-in for the navigation SDK's RouteListener: route calculation and GPS fix events.
package com.alk.cpik.route;

import com.alk.cpik.Stop;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouteListener {
  public enum GPSStatus { NO_FIX, FIX_2D, FIX_3D }

  /** The registered listeners, which the engine calls in order. */
  public static final List<RouteListener> listeners = new CopyOnWriteArrayList<>();

  public static void registerListener(RouteListener listener) { listeners.add(listener); }
  public static void unregisterListener(RouteListener listener) { listeners.remove(listener); }

  public void onGPSFixChanged(GPSStatus status) {}
  public void onReadyToAddStops() {}
  public void onStartRouteCalculation() {}
  public void onRouteCalculation(AlternateRouteInfo info) {}
  public void onCompleteRouteCalculation() {}
  public void onFailedRouteCalculation(int legNumber, Stop badStop) {}
  public void onStartAlternateRouteCalculation() {}
  public void onCompleteAlternateRouteCalculation() {}
  public void onAlternateRouteSelected(int index) {}
}
