// Stand-in for the navigation SDK's MapRegion.
package com.alk.cpik.mapdata;

public enum MapRegion {
  NORTH_AMERICA_North_America, NORTH_AMERICA_United_States, NORTH_AMERICA_Canada, NORTH_AMERICA_Eastern,
  NORTH_AMERICA_South, NORTH_AMERICA_Midwest, NORTH_AMERICA_Plains_and_Rockies, NORTH_AMERICA_Southwest,
  NORTH_AMERICA_Northwest, NORTH_AMERICA_Alaska, NORTH_AMERICA_Hawaii, NORTH_AMERICA_Puerto_Rico, Error;

  /** For example "North America: Plains and Rockies". */
  public String getDescription() {
    return this == Error ? name() : "North America: " + name().substring("NORTH_AMERICA_".length()).replace('_', ' ');
  }
}
