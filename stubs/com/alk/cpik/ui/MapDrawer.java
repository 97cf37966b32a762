// Stand-in for the navigation SDK's MapDrawer. The map renderer is not rebuilt: this keeps what it
// would show, where the engine, the example and tests can read it.
package com.alk.cpik.ui;

import com.alk.cpik.Coordinate;
import com.alk.cpik.Stop;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapDrawer {
  public enum MapOrientation { NORTH_UP, HEADING_UP }

  public enum MapViewType {
    INVALID, ITINERARY, SAFETY, THREE_DIMENSIONAL, THREE_DIMENSIONAL_NO_WIDGETS, THREE_DIMENSIONAL_SAFETY_SPLIT,
    TWO_DIMENSIONAL, TWO_DIMENSIONAL_NO_WIDGETS, TWO_DIMENSIONAL_SAFETY_SPLIT
  }

  public enum MapZoomLevel { STREET, CITY, REGION, COUNTRY }

  private volatile MapViewType mapView = MapViewType.TWO_DIMENSIONAL;
  /** The stop shown, or the frame's top-left and bottom-right corners; neither while locked to the chevron. */
  public volatile Stop viewedStop;
  public volatile Coordinate[] frame;
  public final List<MapImageSet> images = new CopyOnWriteArrayList<>();

  public MapViewType getMapView() { return mapView; }
  public void setMapView(MapViewType viewType) { mapView = viewType; }

  public void viewOnMap(Stop stop) throws MapDrawingException {
    if (!new Coordinate(stop.getLatitude(), stop.getLongitude()).isValid()) throw new MapDrawingException("stop is off the map");
    viewedStop = stop;
    frame = null;
  }

  public void setMapFrame(Coordinate topLeft, Coordinate bottomRight) throws MapDrawingException {
    if (topLeft.getLatitude() <= bottomRight.getLatitude() || topLeft.getLongitude() >= bottomRight.getLongitude())
      throw new MapDrawingException("frame corners must be top-left and bottom-right");
    frame = new Coordinate[] {topLeft, bottomRight};
    viewedStop = null;
  }

  /** The map follows the vehicle again. */
  public boolean lockToChevron() {
    viewedStop = null;
    frame = null;
    return true;
  }

  public void drawImages(MapImageSet set) throws MapDrawingException {
    if (set.getBitmap() == null) throw new MapDrawingException("image set " + set.getName() + " has no bitmap");
    images.add(set);
  }

  public void removeAllImages() throws MapDrawingException { images.clear(); }
}
