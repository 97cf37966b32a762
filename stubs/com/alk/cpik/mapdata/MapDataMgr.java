// Stand-in for the navigation SDK's MapDataMgr: a download installs each region at once, as a file
// in the engine's data folder that lists its components.
package com.alk.cpik.mapdata;

import com.alk.copilot.util.StorageManager;
import com.alk.cpik.mapdata.MapDataListener.DownloadStatus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapDataMgr {
  private static File file(MapRegion region) {
    File dir = new File(StorageManager.getInstance().getRootDir(), "maps");
    dir.mkdirs();
    return new File(dir, region.name());
  }

  public static List<MapInfo> getInstalledMaps() {
    List<MapInfo> maps = new ArrayList<>();
    for (MapRegion region : MapRegion.values()) {
      try {
        List<MapDataComponent> components = new ArrayList<>();
        for (String line : Files.readAllLines(file(region).toPath())) components.add(MapDataComponent.valueOf(line));
        maps.add(new MapInfo(region, components));
      } catch (IOException notInstalled) {}
    }
    return maps;
  }

  public static List<MapRegion> getLicensedMapList() {
    List<MapRegion> regions = new ArrayList<>(Arrays.asList(MapRegion.values()));
    regions.remove(MapRegion.Error);
    return regions;
  }

  public static MapDownloadResponse downloadMap(List<MapRegion> regions, List<MapDataComponent> components, boolean overwrite) {
    MapDownloadResponse response = regions.isEmpty() || regions.contains(MapRegion.Error) ? MapDownloadResponse.FAILURE_INVALID_ARGUMENT : MapDownloadResponse.SUCCESS;
    for (MapRegion region : regions)
      if (response == MapDownloadResponse.SUCCESS && !overwrite && file(region).exists()) response = MapDownloadResponse.FAILURE_INSTALLED;
    List<String> lines = new ArrayList<>();
    for (MapDataComponent component : components) lines.add(component.name());
    for (MapRegion region : response == MapDownloadResponse.SUCCESS ? regions : new ArrayList<MapRegion>()) {
      DownloadStatus status = DownloadStatus.SUCCEEDED;
      try {
        Files.write(file(region).toPath(), lines);
      } catch (IOException ex) {
        status = DownloadStatus.FAILED;
        response = MapDownloadResponse.FAILED_GENERIC_ERROR;
      }
      for (MapDataListener l : MapDataListener.listeners) l.onMapdataUpdate(new MapInfo(region, components), status);
    }
    for (MapDataListener l : MapDataListener.listeners) l.onMapDownloadResponse(response, regions, overwrite);
    return response;
  }

  /** Downloads finish at once, so there is never one to pause, resume or cancel. */
  private static MapDownloadResponse notDownloading(MapRegion region) {
    return file(region).exists() ? MapDownloadResponse.FAILURE_INSTALLED : MapDownloadResponse.FAILURE_INVALID_ARGUMENT;
  }

  public static MapDownloadResponse pauseMapDownload(MapRegion region) { return notDownloading(region); }
  public static MapDownloadResponse resumeMapDownload(MapRegion region) { return notDownloading(region); }
  public static MapDownloadResponse cancelMapDownload(MapRegion region) { return notDownloading(region); }

  public static MapDownloadResponse deleteMap(MapRegion region) {
    return file(region).delete() ? MapDownloadResponse.SUCCESS : MapDownloadResponse.FAILURE_INVALID_ARGUMENT;
  }
}
