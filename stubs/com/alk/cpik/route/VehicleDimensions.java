// Stand-in for the navigation SDK's VehicleDimensions: zero is unset.
package com.alk.cpik.route;

import com.alk.cpik.DistanceUnit;
import com.alk.cpik.WeightUnit;

public class VehicleDimensions {
  private DistanceUnit height = DistanceUnit.fromMeters(0), width = height, length = height;
  private WeightUnit totalWeight = WeightUnit.fromKilograms(0), weightPerAxle = totalWeight;

  VehicleDimensions copy() {
    VehicleDimensions d = new VehicleDimensions();
    d.height = height; d.width = width; d.length = length; d.totalWeight = totalWeight; d.weightPerAxle = weightPerAxle;
    return d;
  }

  public DistanceUnit getHeight() { return height; }
  public DistanceUnit getWidth() { return width; }
  public DistanceUnit getLength() { return length; }
  public WeightUnit getTotalWeight() { return totalWeight; }
  public WeightUnit getWeightPerAxle() { return weightPerAxle; }
  public void setHeight(DistanceUnit height) { this.height = height; }
  public void setWidth(DistanceUnit width) { this.width = width; }
  public void setLength(DistanceUnit length) { this.length = length; }
  public void setTotalWeight(WeightUnit totalWeight) { this.totalWeight = totalWeight; }
  public void setWeightPerAxle(WeightUnit weightPerAxle) { this.weightPerAxle = weightPerAxle; }
}
