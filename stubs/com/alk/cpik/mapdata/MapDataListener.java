// Stand-in for the navigation SDK's MapDataListener: map download events and region selection.
package com.alk.cpik.mapdata;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MapDataListener {
  public enum DownloadStatus { SUCCEEDED, STATUS_UNKNOWN, DOWNLOADING, CANCELLED, FAILED, PAUSED, NOT_INITIATED }

  /** The registered listeners, which the engine calls in order. */
  public static final List<MapDataListener> listeners = new CopyOnWriteArrayList<>();

  public static void registerListener(MapDataListener listener) { listeners.add(listener); }
  public static void unregisterListener(MapDataListener listener) { listeners.remove(listener); }

  public abstract MapRegion selectRegion(List<MapRegion> regions);
  public void onReadyToDownloadInitialMapData() {}
  public void onMapdataUpdate(MapInfo info, DownloadStatus status) {}
  public void onMapDownloadResponse(MapDownloadResponse response, List<MapRegion> regions, boolean overwrite) {}
}
