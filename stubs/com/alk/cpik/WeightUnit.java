// Stand-in for the navigation SDK's WeightUnit: a weight kept in kilograms.
package com.alk.cpik;

public class WeightUnit {
  private final double kilograms;

  private WeightUnit(double kilograms) { this.kilograms = kilograms; }
  public static WeightUnit fromKilograms(int kilograms) { return new WeightUnit(kilograms); }
  public static WeightUnit fromPounds(int pounds) { return new WeightUnit(pounds * 0.45359237); }
  public double getKilograms() { return kilograms; }
  public double getPounds() { return kilograms / 0.45359237; }
}
