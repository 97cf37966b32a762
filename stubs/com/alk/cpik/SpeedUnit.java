// Stand-in for the navigation SDK's SpeedUnit: a speed kept in km/h.
package com.alk.cpik;

public class SpeedUnit {
  private final double kph;

  private SpeedUnit(double kph) { this.kph = kph; }
  public static SpeedUnit fromKPH(int kph) { return new SpeedUnit(kph); }
  public static SpeedUnit fromMPH(int mph) { return new SpeedUnit(mph * 1.609344); }
  public double getKPH() { return kph; }
  public double getMPH() { return kph / 1.609344; }
}
