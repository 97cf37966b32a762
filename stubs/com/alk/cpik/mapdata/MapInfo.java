// Stand-in for the navigation SDK's MapInfo: an installed region and its components.
package com.alk.cpik.mapdata;

import java.util.List;

public class MapInfo {
  private final MapRegion region;
  private final List<MapDataComponent> components;

  public MapInfo(MapRegion region, List<MapDataComponent> components) { this.region = region; this.components = components; }
  public MapRegion getRegion() { return region; }
  public List<MapDataComponent> getComponents() { return components; }
}
