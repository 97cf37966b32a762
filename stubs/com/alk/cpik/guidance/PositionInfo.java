// Stand-in for the navigation SDK's PositionInfo: a GPS fix.
package com.alk.cpik.guidance;

import com.alk.cpik.Coordinate;

public class PositionInfo {
  private final Coordinate position;

  public PositionInfo(Coordinate position) { this.position = position; }
  public Coordinate getPosition() { return position; }
}
