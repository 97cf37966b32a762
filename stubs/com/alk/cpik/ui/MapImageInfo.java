// Stand-in for the navigation SDK's MapImageInfo: where one image of a set is drawn.
package com.alk.cpik.ui;

import com.alk.cpik.Coordinate;

public class MapImageInfo {
  private final int id;
  private final Coordinate coordinate;

  public MapImageInfo(int id, Coordinate coordinate) { this.id = id; this.coordinate = coordinate; }
  public int getID() { return id; }
  public Coordinate getCoordinate() { return coordinate; }
}
