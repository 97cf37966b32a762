// Stand-in for the navigation SDK's GuidanceSettings: the map's day and night mode.
package com.alk.cpik.guidance;

public class GuidanceSettings {
  public enum MapMode { AUTO, DAY, NIGHT }

  private static volatile MapMode mapMode = MapMode.AUTO;

  public static MapMode getMapMode() { return mapMode; }
  public static void setMapMode(MapMode mode) { mapMode = mode; }
}
