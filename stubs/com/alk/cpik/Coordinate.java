// Stand-in for the navigation SDK's Coordinate: a latitude and longitude in degrees.
package com.alk.cpik;

public class Coordinate {
  private final double latitude, longitude;

  public Coordinate(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
  public double getLatitude() { return latitude; }
  public double getLongitude() { return longitude; }
  public boolean isValid() { return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180; }

  /** Great-circle distance in miles. */
  public double milesTo(Coordinate other) {
    double dLat = Math.toRadians(other.latitude - latitude), dLon = Math.toRadians(other.longitude - longitude);
    double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(other.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
    return 2 * 3958.8 * Math.asin(Math.sqrt(a));
  }
}
