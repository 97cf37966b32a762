// Stand-in for the navigation SDK's CopilotMgr, and the engine's life: CopilotService starts and
// stops it; routing and single search run on the engine's own thread.
package com.alk.cpik;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.alk.cpik.guidance.GuidanceMgr;
import com.alk.cpik.licensing.LicenseListener;
import com.alk.cpik.mapdata.MapDataListener;
import com.alk.cpik.mapdata.MapDataMgr;
import com.alk.cpik.route.RouteListener;
import com.alk.cpik.route.RouteMgr;
import com.alk.cpik.speech.SpeechMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CopilotMgr {
  private static final ExecutorService engine = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "copilot-engine");
    t.setDaemon(true);
    return t;
  });
  private static final Map<String, ConfigurationSetting> settings = new ConcurrentHashMap<>();
  static {
    // The engine's own settings, held with their defaults from its start.
    try {
      setConfigurationSetting(ConfigurationSetting.create("WiFiOnly", false));
      setConfigurationSetting(ConfigurationSetting.create("ResumeOnStartup", false));
      setConfigurationSetting(ConfigurationSetting.create("NotificationInterval", 0));
      setConfigurationSetting(ConfigurationSetting.create("ChevronDisplaySetting", 1));
    } catch (ConfigurationSetting.ConfigurationException ex) { throw new AssertionError(ex); }
  }
  /** Cellular data allowed, by use: global, map, feedback, news, search, system, traffic. */
  public static final Map<String, Boolean> cellularData = new ConcurrentHashMap<>();
  private static volatile Context context;
  private static volatile boolean started, singleSearchReady;

  /** The engine starts asynchronously, on the main looper, as a real engine does. */
  public static void start(Context ctx) {
    context = ctx.getApplicationContext();
    new Handler(Looper.getMainLooper()).post(() -> {
      started = true;
      GuidanceMgr.suspendNavigation(false);
      for (CopilotListener l : CopilotListener.listeners) l.onCPStartup();
      for (LicenseListener l : LicenseListener.listeners) l.onLicensingReady();
      for (RouteListener l : RouteListener.listeners) l.onReadyToAddStops();
      if (MapDataMgr.getInstalledMaps().isEmpty())
        for (MapDataListener l : MapDataListener.listeners) l.onReadyToDownloadInitialMapData();
      enableGPS();
    });
  }

  public static void stop() {
    disableGPS();
    try { RouteMgr.removeAllStops(); } catch (CopilotException ex) {}
    SpeechMgr.shutdown();
    started = singleSearchReady = false;
  }

  public static boolean isStarted() { return started; }

  public static void checkStarted() throws CopilotException {
    if (!started) throw new CopilotException("Copilot is not started");
  }

  public static Context getContext() { return context; }

  public static Future<?> runOnEngine(Runnable task) { return engine.submit(task); }

  public static void enableGPS() {
    ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
      .requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, GuidanceMgr.gps, Looper.getMainLooper());
  }

  public static void disableGPS() {
    ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(GuidanceMgr.gps);
    RouteMgr.setGPSStatus(RouteListener.GPSStatus.NO_FIX);
  }

  public static ConfigurationSetting getConfigurationSetting(String name) throws CopilotException {
    checkStarted();
    ConfigurationSetting setting = settings.get(name);
    if (setting == null) throw new CopilotException("unknown setting " + name);
    return setting;
  }

  public static void setConfigurationSetting(ConfigurationSetting setting) { settings.put(setting.getName(), setting); }

  private static void allowCellularData(String use, boolean allowed) throws CopilotException {
    checkStarted();
    cellularData.put(use, allowed);
  }

  public static void allowCellularDataForGlobalUsage(boolean allowed) throws CopilotException { allowCellularData("global", allowed); }
  public static void allowCellularDataForMapDownloads(boolean allowed) throws CopilotException { allowCellularData("map", allowed); }
  public static void allowCellularDataForFeedback(boolean allowed) throws CopilotException { allowCellularData("feedback", allowed); }
  public static void allowCellularDataForNewsAndUpdates(boolean allowed) throws CopilotException { allowCellularData("news", allowed); }
  public static void allowCellularDataForSearch(boolean allowed) throws CopilotException { allowCellularData("search", allowed); }
  public static void allowCellularDataForSystemFiles(boolean allowed) throws CopilotException { allowCellularData("system", allowed); }
  public static void allowCellularDataForTrafficServices(boolean allowed) throws CopilotException { allowCellularData("traffic", allowed); }

  public static void singleSearchInit() throws CopilotException {
    checkStarted();
    singleSearchReady = true;
    for (CopilotListener l : CopilotListener.listeners) l.onSingleSearchReady();
  }

  public static void singleSearch(final String term) throws CopilotException {
    checkStarted();
    if (!singleSearchReady) throw new CopilotException("single search is not initialized");
    runOnEngine(() -> {
      StopList found = StopBuilder.search(term);
      for (CopilotListener l : CopilotListener.listeners)
        l.onSingleSearchFinished(found, found.isEmpty() ? SingleSearchError.FAILURE_DATA_NOT_AVAILABLE_FOR_RESULT : SingleSearchError.OK);
    });
  }
}
