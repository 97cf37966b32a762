// Stand-in for the navigation SDK's TurnInstruction: the next maneuver, raised by whoever plays the engine.
package com.alk.cpik.guidance;

public class TurnInstruction {
  private final TurnArrowImage image;
  private final String road;
  private final double distance;

  /** The distance to the maneuver is in miles. */
  public TurnInstruction(TurnArrowImage image, String road, double distance) { this.image = image; this.road = road; this.distance = distance; }
  public TurnArrowImage getTurnImage() { return image; }
  public String getRoadName() { return road; }
  public double getDistance() { return distance; }
}
