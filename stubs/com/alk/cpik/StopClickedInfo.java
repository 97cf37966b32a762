// Stand-in for the navigation SDK's StopClickedInfo: the stop that a map tap hit.
package com.alk.cpik;

public class StopClickedInfo {
  private final Stop stop;

  public StopClickedInfo(Stop stop) { this.stop = stop; }
  public Stop getClickedStop() { return stop; }
}
