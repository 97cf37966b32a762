// Stand-in for the navigation SDK's TruckWarning: a hazard ahead, raised by whoever plays the engine.
package com.alk.cpik.guidance;

public class TruckWarning {
  public enum TruckWarningType {
    INVALID, NO_UTURN, NO_LEFT, NO_RIGHT, PROTECTED_OVERTAKING_EXTRA_LANE, PROTECTED_OVERTAKING_EXTRA_LANE_RIGHTSIDE,
    PROTECTED_OVERTAKING_EXTRA_LANE_LEFTSIDE, LANE_MERGE_RIGHT, LANE_MERGE_LEFT, LANE_MERGE_CENTER,
    RAILWAY_CROSSING_PROTECTED, RAILWAY_CROSSING_UNPROTECTED, ROAD_NARROWS, SHARP_CURVE_RIGHT, SHARP_CURVE_LEFT,
    STEEP_HILL_UPWARDS, STEEP_HILL_DOWNARDS, LATERAL_WIND, RISK_OF_GROUNDING, ACCIDENTAL_HAZARD, TREE_OVERHANG,
    TRUCK_FUEL_STATION, TRUCK_RESTAURANT, ROLLOVER_RISK, WEIGH_STATION
  }

  private final TruckWarningType type;
  private final double distance;

  /** The distance ahead is in miles. */
  public TruckWarning(TruckWarningType type, double distance) { this.type = type; this.distance = distance; }
  public TruckWarningType getType() { return type; }
  public double getDistance() { return distance; }
}
