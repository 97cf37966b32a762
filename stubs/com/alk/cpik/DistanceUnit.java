// Stand-in for the navigation SDK's DistanceUnit: a length kept in meters.
package com.alk.cpik;

public class DistanceUnit {
  private final double meters;

  private DistanceUnit(double meters) { this.meters = meters; }
  public static DistanceUnit fromMeters(double meters) { return new DistanceUnit(meters); }
  public static DistanceUnit fromFeet(int feet) { return new DistanceUnit(feet * 0.3048); }
  public double getMeters() { return meters; }
  public double getFeet() { return meters / 0.3048; }
}
