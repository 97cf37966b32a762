// Stand-in for the navigation SDK's AlternateRouteInfo: a calculated route, in miles and hours.
package com.alk.cpik.route;

public class AlternateRouteInfo {
  private final double distance, time;

  public AlternateRouteInfo(double distance, double time) { this.distance = distance; this.time = time; }
  public double getDistance() { return distance; }
  public double getTime() { return time; }
}
