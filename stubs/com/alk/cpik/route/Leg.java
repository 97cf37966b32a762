// Stand-in for the navigation SDK's Leg: one stretch of the route, in miles and hours.
package com.alk.cpik.route;

public class Leg {
  private final double distance, time;

  public Leg(double distance, double time) { this.distance = distance; this.time = time; }
  public double getDistance() { return distance; }
  public double getTime() { return time; }
}
