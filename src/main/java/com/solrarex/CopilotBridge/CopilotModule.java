/*
 * Bridges a native navigation SDK to React Native JavaScript, turning JS calls into SDK calls and
 * SDK callbacks into device events. initMaps registers the module's SDK listeners, then binds the
 * SDK service and promotes it to a foreground service. From then on, the listeners forward route,
 * guidance, UI, licensing and map-data callbacks as named events whose maps carry a "type" field.
 * The @ReactMethod entry points turn JS maps and enum-name strings into SDK builders, enums and
 * settings, and settle the caller's promise. mCopilotBinder being non-null marks the service as
 * started; doShutdown, reached from stopMaps or host/catalyst teardown, reverses the setup and
 * clears it so initMaps can start again. The single-search promise and the background
 * route-calculation semaphore are shared between JS calls and SDK callback threads.
 */
package com.solrarex.CopilotBridge;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alk.copilot.CopilotService;
import com.alk.copilot.util.StorageManager;
import com.alk.cpik.ConfigurationSetting;
import com.alk.cpik.Coordinate;
import com.alk.cpik.CopilotException;
import com.alk.cpik.CopilotListener;
import com.alk.cpik.CopilotMgr;
import com.alk.cpik.DistanceUnit;
import com.alk.cpik.GeocodeSearchType;
import com.alk.cpik.GeocodingError;
import com.alk.cpik.SingleSearchError;
import com.alk.cpik.SpeedUnit;
import com.alk.cpik.Stop;
import com.alk.cpik.StopBuilder;
import com.alk.cpik.StopClickedInfo;
import com.alk.cpik.StopList;
import com.alk.cpik.WeightUnit;
import com.alk.cpik.guidance.ArrivalStatus;
import com.alk.cpik.guidance.GeocodingException;
import com.alk.cpik.guidance.GuidanceListener;
import com.alk.cpik.guidance.GuidanceMgr;
import com.alk.cpik.guidance.GuidanceSettings;
import com.alk.cpik.guidance.GuidanceSettings.MapMode;
import com.alk.cpik.guidance.PositionInfo;
import com.alk.cpik.guidance.TruckWarning;
import com.alk.cpik.guidance.TurnArrowImage;
import com.alk.cpik.guidance.TurnInstruction;
import com.alk.cpik.licensing.License;
import com.alk.cpik.licensing.LicenseActivationResponse;
import com.alk.cpik.licensing.LicenseException;
import com.alk.cpik.licensing.LicenseListener;
import com.alk.cpik.licensing.LicenseMgr;
import com.alk.cpik.licensing.LicenseStatus;
import com.alk.cpik.mapdata.MapDataComponent;
import com.alk.cpik.mapdata.MapDataListener;
import com.alk.cpik.mapdata.MapDataListener.DownloadStatus;
import com.alk.cpik.mapdata.MapDataMgr;
import com.alk.cpik.mapdata.MapDownloadResponse;
import com.alk.cpik.mapdata.MapInfo;
import com.alk.cpik.mapdata.MapRegion;
import com.alk.cpik.route.AlternateRouteInfo;
import com.alk.cpik.route.Leg;
import com.alk.cpik.route.RouteEnums.AddStopPurpose;
import com.alk.cpik.route.RouteEnums.HazmatType;
import com.alk.cpik.route.RouteEnums.RoutePreviewMode;
import com.alk.cpik.route.RouteEnums.RoutingProfileAdditionResult;
import com.alk.cpik.route.RouteEnums.RoutingType;
import com.alk.cpik.route.RouteEnums.TollRoads;
import com.alk.cpik.route.RouteEnums.VehicleProfileModificationResult;
import com.alk.cpik.route.RouteEnums.VehicleType;
import com.alk.cpik.route.RouteException;
import com.alk.cpik.route.RouteListener;
import com.alk.cpik.route.RouteMgr;
import com.alk.cpik.route.VehicleDimensions;
import com.alk.cpik.route.VehicleRoutingProfile;
import com.alk.cpik.speech.SpeechMgr;
import com.alk.cpik.ui.MapDrawer;
import com.alk.cpik.ui.MapDrawer.MapOrientation;
import com.alk.cpik.ui.MapDrawer.MapViewType;
import com.alk.cpik.ui.MapDrawingException;
import com.alk.cpik.ui.MapImageImportStatus;
import com.alk.cpik.ui.MapImageInfo;
import com.alk.cpik.ui.MapImageInfoList;
import com.alk.cpik.ui.MapImageSet;
import com.alk.cpik.ui.UIListener;
import com.alk.cpik.ui.UIMgr;
import com.alk.cpik.ui.UIMgr.POIDisplayType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

/**
 * Exported to JS as "CopilotModule". It implements LifecycleEventListener so that destroying the
 * host activity shuts the SDK down; startService registers it for those callbacks.
 */
public class CopilotModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
  private static final String TAG = CopilotModule.class.getSimpleName();
  /**
   * Hands out map image ids in addImageSet. It is atomic because calls may come from different
   * threads. It is never reset in this class, so ids stay unique even after clearImageSets removes
   * the images.
   */
  private AtomicInteger m_mapImageIdIndex = new AtomicInteger(0);

  /** Promise of the single search in progress, if any. */
  private volatile Promise m_singleSearchPromise = null;
  /**
   * Set by onReadyToDownloadInitialMapData and consumed by the next getInstalledMaps call, which
   * returns an empty list that one time and clears the flag.
   */
  private boolean m_initialMapDownloadReady = false;
  /**
   * Stays null until setNotificationChannelId supplies an id or startService fills in its default.
   * It must hold a usable id before the service connects, because onServiceConnected builds the
   * foreground notification with it.
   */
  private String mNotificationChannelId = null;

  /**
   * Listener for Copilot events.
   */
  private CopilotListener mCopilotListener = null;

  /** Binder for accessing the Copilot Service. */
  private CopilotService.CopilotBinder mCopilotBinder = null;

  /**
   * Copilot Service connection.
   */
  private ServiceConnection mCopilotServiceConnection =
  new ServiceConnection() {
    // Runs asynchronously after bindService succeeds. It keeps the binder, builds a notification
    // whose tap reopens the current activity class, and moves the service to the foreground. It
    // calls getActivity() several times, so an activity must still be attached when the connection
    // arrives.
    @Override
    public void onServiceConnected(final ComponentName name, final IBinder binder) {
      Log.d(TAG, "onServiceConnected " + name.toString());
      // From here on a non-null binder is what initMaps treats as "already started" and what
      // doShutdown checks before tearing down.
      mCopilotBinder = (CopilotService.CopilotBinder) binder;

      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity(), mNotificationChannelId);
      // Targets the running activity's own class, so tapping the notification returns to this
      // app's screen rather than a fixed activity.
      Intent notificationIntent = new Intent(getActivity(), getActivity().getClass());
      // FLAG_UPDATE_CURRENT with request code 0 reuses any existing matching PendingIntent and
      // replaces its extras instead of creating a second one.
      PendingIntent pendingIntent =
        PendingIntent.getActivity(getActivity(), 0, notificationIntent,
          PendingIntent.FLAG_UPDATE_CURRENT);
      notificationBuilder.setContentIntent(pendingIntent);
      // The icon is looked up by name, first as a drawable and then as a mipmap; the id is 0 if
      // the app ships neither.
      notificationBuilder.setSmallIcon(getResourceIdForResourceName(getActivity().getApplicationContext(), "ic_notification"));
      // Keeps the service alive as a foreground service with this notification; stopService undoes
      // it with stopForeground(true).
      mCopilotBinder.startForeground(1, notificationBuilder.build());
    }

    // Only logs. mCopilotBinder keeps its old reference, so only stopService sets it back to null.
    @Override
    public void onServiceDisconnected(final ComponentName name) {
      Log.d(TAG, "onServiceDisconnected " + name.toString());
    }
  };

  /**
   * Forwards route callbacks as "routeStatus" events, except GPS loss, which becomes a separate
   * "positionLost" event. The completion and failure callbacks also release bgRouteCalcSema, which
   * backgroundRouteCalculator waits on.
   */
  private RouteListener mRouteListener = new RouteListener() {
    // Starts at NO_FIX, so a NO_FIX reported before any fix does not produce a positionLost event.
    private GPSStatus m_lastGPSStatus = GPSStatus.NO_FIX;

    @Override
    public void onGPSFixChanged(GPSStatus status) {
      super.onGPSFixChanged(status);
      // Emits only on a transition into NO_FIX. For example, a fix followed by NO_FIX emits once,
      // and a second NO_FIX in a row emits nothing because m_lastGPSStatus is already NO_FIX.
      if (status == GPSStatus.NO_FIX && status != m_lastGPSStatus)
        sendEvent("positionLost", null);
      this.m_lastGPSStatus = status;
    }

    @Override
    public void onReadyToAddStops(){
      Log.d(TAG, "onReadyToAddStops: ");
      super.onReadyToAddStops();
    
      WritableMap event = Arguments.createMap();
      event.putString("type","readyToAddStops");
      sendEvent("routeStatus", event);
    }

    // Reports which alternate trip the SDK switched to, as the integer tripId it passed.
    @Override
    public void onAlternateRouteSelected(int tripId){
      super.onAlternateRouteSelected(tripId);

      WritableMap event = Arguments.createMap();
      event.putString("type","alternateRouteSelected");
      event.putInt("tripId", tripId);
      sendEvent("routeStatus", event);
    }
    @Override
    public void onStartRouteCalculation(){
      super.onStartRouteCalculation();

      WritableMap event = Arguments.createMap();
      event.putString("type","startRouteCalculation");
      sendEvent("routeStatus", event);
    }

    @Override
    public void onStartAlternateRouteCalculation(){
      super.onStartAlternateRouteCalculation();

      WritableMap event = Arguments.createMap();
      event.putString("type","startAlternateRouteCalculation");
      sendEvent("routeStatus", event);
    }

    // Besides the event, this wakes backgroundRouteCalculator, which is blocked in tryAcquire
    // waiting for the calculation to end.
    @Override
    public void onCompleteRouteCalculation(){
      super.onCompleteRouteCalculation();

      // Copied into a local because the volatile field can be set to null at any moment by the
      // background thread's finally block; the null check and the release then act on the same
      // object.
      Semaphore sema = bgRouteCalcSema;
      if (sema != null)
        sema.release();

      WritableMap event = Arguments.createMap();
      event.putString("type","completeRouteCalculation");
      sendEvent("routeStatus", event);
    }

    @Override
    public void onCompleteAlternateRouteCalculation(){
      super.onCompleteAlternateRouteCalculation();

      WritableMap event = Arguments.createMap();
      event.putString("type","completeAlternateRouteCalculation");
      sendEvent("routeStatus", event);
    }

    // Failure also releases the semaphore, so a background run stops waiting at once instead of
    // running into its 20-second timeout. The event reports the failing leg number and the name of
    // the stop that failed.
    @Override
    public void onFailedRouteCalculation(int legNumber, Stop badStop){
      super.onFailedRouteCalculation(legNumber,badStop);

      Semaphore sema = bgRouteCalcSema;
      if (sema != null)
        sema.release();

      WritableMap event = Arguments.createMap();
      event.putString("type","failedRouteCalculation");
      event.putInt("leg", legNumber);
      event.putString("badStopName", badStop.getName());
      sendEvent("routeStatus", event);
    }

    // Sends the alternate-route details in the form produced by Serializers.alternateRouteInfo.
    @Override
    public void onRouteCalculation(AlternateRouteInfo info){
      super.onRouteCalculation(info);

      WritableMap event = Arguments.createMap();
      event.putString("type","routeCalculation");
      event.putMap("alternateRouteInfo", Serializers.alternateRouteInfo(info));
      sendEvent("routeStatus", event);
    }
  };

  /**
   * Forwards guidance callbacks as "navigationStatus" events, except position changes, which go
   * out as "positionUpdated".
   */
  private GuidanceListener mGuidanceListener = new GuidanceListener() {
    @Override
    public void onTruckWarningUpdate(TruckWarning warning){
      super.onTruckWarningUpdate(warning);

      WritableMap event = Arguments.createMap();
      event.putString("type","truckWarningUpdate");
      event.putMap("warning", Serializers.alert(warning));
      sendEvent("navigationStatus", event);
    }

    @Override
    public void onEstimatedTravelTimeUpdated(int hours, int minutes){
      super.onEstimatedTravelTimeUpdated(hours,minutes);

      WritableMap event = Arguments.createMap();
      event.putString("type","timeToDestUpdated");
      event.putInt("hours", hours);
      event.putInt("minutes", minutes);
      sendEvent("navigationStatus", event);
    }

    @Override
    public void onDistanceToDestinationUpdated(double distance){
      super.onDistanceToDestinationUpdated(distance);

      WritableMap event = Arguments.createMap();
      event.putString("type","distanceToDestUpdated");
      event.putDouble("distance", distance);
      sendEvent("navigationStatus", event);
    }

    // Reports arrival at a stop. isFinalStop lets JS tell the last stop of the trip from
    // intermediate ones.
    @Override
    public void onArrivedAtStop(boolean finalStop, ArrivalStatus status, Stop stop){
      super.onArrivedAtStop(finalStop,status,stop);

      WritableMap event = Arguments.createMap();
      // ARRIVED becomes "arrivedAt"; every other ArrivalStatus value is reported as "arrivingAt".
      event.putString("type", (status==ArrivalStatus.ARRIVED)?"arrivedAt":"arrivingAt");
      // The false flag serializes the stop without the phone number that search results include.
      event.putMap("stop",Serializers.stop(stop, false));
      event.putBoolean("isFinalStop", finalStop);
      sendEvent("navigationStatus", event);
    }

    @Override
    public void onTurnInstructionEvent(TurnInstruction current){
      super.onTurnInstructionEvent(current);

      WritableMap event = Arguments.createMap();
      event.putString("type","maneuverUpdated");
      event.putMap("current",Serializers.turnInstruction(current));
      sendEvent("navigationStatus", event);
    }

    @Override
    public void onPositionUpdate(PositionInfo info){
      super.onPositionUpdate(info);

      // Unlike the other guidance events, this map has no "type" field, only latitude and
      // longitude at the top level.
      WritableMap event = Arguments.createMap();
      event.putDouble("latitude",info.getPosition().getLatitude());
      event.putDouble("longitude",info.getPosition().getLongitude());
      sendEvent("positionUpdated",event);
    }
  };

  /**
   * Forwards UI callbacks as "uiStatus" events; onMapStopClicked in initMaps's listener uses the
   * same event name.
   */
  private UIListener mUIListener = new UIListener() {
    @Override
    public void onShowNavigationScreen(MapViewType viewType){
      super.onShowNavigationScreen(viewType);

      WritableMap event = Arguments.createMap();
      event.putString("type", "showNavigationScreen");
      // The view name is the enum's toString, the same string getConstants exposes as
      // mapViewType*, so JS can compare it directly.
      event.putString("view", viewType.toString());
      sendEvent("uiStatus", event);
    }

    @Override
    public void onLeaveNavigationScreen(){
      super.onLeaveNavigationScreen();

      WritableMap event = Arguments.createMap();
      event.putString("type", "leaveNavigationScreen");
      sendEvent( "uiStatus", event);
    }

    @Override
    public void onStartingPoiWizard(){
      super.onStartingPoiWizard();

      WritableMap event = Arguments.createMap();
      event.putString("type", "startingPOIWizard");
      sendEvent("uiStatus", event);
    }

    @Override
    public void onMapImageTouchEvent(MapImageInfo info){
      super.onMapImageTouchEvent(info);

      WritableMap event = Arguments.createMap();
      event.putString("type", "mapImageTouchEvent");
      event.putMap("mapImage", Serializers.mapImageInfo(info));
      sendEvent("uiStatus", event);
    }

    // Import status only reaches the base class; no event is sent to JS for it.
    @Override
    protected void onMapImageImportStatusUpdate(MapImageImportStatus status, String message){
      super.onMapImageImportStatusUpdate(status,message);
    }

    @Override
    public void onZoomAnimationCompleted(MapDrawer.MapZoomLevel zoomLevel){
      super.onZoomAnimationCompleted(zoomLevel);

      WritableMap event = Arguments.createMap();
      event.putString("type", "zoomAnimationCompleted");
      event.putString("zoomLevel", zoomLevel.toString());
      sendEvent("uiStatus", event);
    }
  };

  /**
   * Set from JS through setLicenseKey and read only when the SDK asks mapRegionUpgradeKeyHook for
   * a license.
   */
  private String mLicenseKey = null;
  private LicenseListener mLicenseListener = new LicenseListener() {
    @Override
    public License mapRegionUpgradeKeyHook() {
      Log.d(TAG, "in mapRegionUpgradeKeyHook");
      try {
        return new License(mLicenseKey);
      } catch (LicenseException e) {
        Log.e(TAG, "License Exception", e);
        return null;
      }
    }

    // Sent once licensing is ready, as a "licensingStatus" event whose only field is status
    // "ready".
    @Override
    public void onLicensingReady()
    {
      Log.d(TAG, "onLicensingReady");
      WritableMap event = Arguments.createMap();
      event.putString("status","ready");
      sendEvent("licensingStatus", event);
    }
  };

  /**
   * Answers the SDK's region question and forwards map-data progress as "mapDataStatus" events.
   */
  private MapDataListener mMapDataListener = new MapDataListener() {
    @Override
    public MapRegion selectRegion(List<MapRegion> list){
      return MapRegion.NORTH_AMERICA_North_America;
    }
    @Override
    public void onMapdataUpdate(MapInfo info, DownloadStatus status){
      super.onMapdataUpdate(info, status);
      WritableMap event = Arguments.createMap();
      event.putString("type", "mapDataUpdate");
      event.putMap("mapInfo", Serializers.mapInfo(info));
      event.putString("status",status.toString());
      sendEvent("mapDataStatus", event);
    }

    // The flag is set before the event is emitted, so a getInstalledMaps call that JS makes in
    // response already sees it.
    @Override
    public void onReadyToDownloadInitialMapData(){
      super.onReadyToDownloadInitialMapData();
      m_initialMapDownloadReady = true;

      WritableMap event = Arguments.createMap();
      event.putString("type", "readyToDownloadInitialMapData");
      sendEvent("mapDataStatus", event);
    }
    
    // Reports the download response, the overwrite flag, and the names of the regions involved,
    // each a MapRegion toString that matches the mapRegion* constants.
    @Override
    public void onMapDownloadResponse( MapDownloadResponse response,  List<MapRegion> maps, boolean overwrite){
      super.onMapDownloadResponse(response, maps, overwrite);

      WritableMap event = Arguments.createMap();
      event.putString("type", "mapDownloadResponse");
      event.putString("response", response.toString());
      event.putBoolean("overwrite",overwrite);
      WritableArray regions = Arguments.createArray();
      for(MapRegion region : maps)
        regions.pushString(region.toString());
      event.putArray("regions", regions);
      sendEvent("mapDataStatus", event);
    }
  };

  /**
   * Package-private, so it is created by a class in this package rather than by JS.
   */
  CopilotModule(ReactApplicationContext context) {
    super(context);
  }

  /**
   * Can be null when no activity is attached; startService and onServiceConnected call methods on
   * the result without checking.
   */
  public Activity getActivity() {
    return getCurrentActivity();
  }

  /**
   * Emits through React Native's RCTDeviceEventEmitter; params may be null, as it is for
   * positionLost.
   */
  private void sendEvent(String eventName, @Nullable WritableMap params) {
    getReactApplicationContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

  /**
   * Looks in the drawable folder first and then in mipmap. For example, a name that exists only as
   * a mipmap returns the mipmap id; a name found in neither returns 0.
   */
  private int getResourceIdForResourceName(Context context, String resourceName) {
    int resourceId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

    if (resourceId == 0) {
      resourceId = context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
    }

    return resourceId;
  }

  @Override
  public String getName() {
    return "CopilotModule";
  }

  /** Provide a notification channel ID for the Copilot Service. */
  @ReactMethod
  public void setNotificationChannelId(String channelId) {
    // Only takes effect if it is called before initMaps, because startService installs its own
    // default channel only while this field is still null.
    mNotificationChannelId = channelId;
  }

  /**
   * Must run after the SDK listeners are registered. The channel id is settled before binding
   * because onServiceConnected reads it. The lifecycle listener is added last, so host destruction
   * then leads to doShutdown.
   */
  private void startService() {
    Log.d(TAG, "starting service");
    
    // The module creates a default channel only when JS has not supplied one.
    if (mNotificationChannelId == null) {
      // The id of the channel. 
      String id = "DELD_Copilot_Channel";

      // NotificationChannel exists only from Android O on. On older releases the id is still
      // stored, and NotificationCompat ignores it there.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManager notificationManager = 
          (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // The user-visible name of the channel.
        CharSequence name = "FleetNav";

        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // Default importance, with lights and vibration turned off for the service notification.
        NotificationChannel channel = new NotificationChannel(id, name, importance);

        // Configure the notification channel.
        channel.enableLights(false);

        channel.enableVibration(false);

        notificationManager.createNotificationChannel(channel);
      }

      // Stored so that later startService calls reuse this channel instead of creating it again.
      mNotificationChannelId = id;
    }

    // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected follows
    // asynchronously.
    Intent copilotServiceIntent = new Intent(getActivity(), CopilotService.class);
    // this connection will call startForeground() on Copilot Service
    getActivity().bindService(copilotServiceIntent, mCopilotServiceConnection, Context.BIND_AUTO_CREATE);
    getReactApplicationContext().addLifecycleEventListener(this);
  }

  /**
   * Reverses startService: the foreground notification is removed (true), the connection is
   * unbound, and the binder is cleared so a later initMaps starts fresh. It needs a non-null
   * binder, which doShutdown checks before calling it.
   */
  private void stopService() {
    Log.d(TAG, "stopping service");

    mCopilotBinder.stopForeground(true);
    getActivity().unbindService(mCopilotServiceConnection);
    mCopilotBinder = null;
  }

  /**
   * Host destruction shuts the SDK down. doShutdown returns without doing anything once the binder
   * is null, so a later call from onCatalystInstanceDestroy or stopMaps is harmless.
   */
  @Override
  public void onHostDestroy() {
    Log.d(TAG, "onHostDestroy");

    doShutdown();
  }

  /**
   * Pausing or resuming the host changes nothing; navigation is suspended only through the
   * explicit JS methods.
   */
  @Override
  public void onHostPause() {
    // Activity `onPause`
  }

  @Override
  public void onHostResume() {
    // Activity `onResume`
  }

  /**
   * Same shutdown path as onHostDestroy, for when the React instance itself is torn down.
   */
  @Override
  public void onCatalystInstanceDestroy() {
    Log.d(TAG, "onCatalystInstanceDestroy");

    doShutdown();
  }

  @ReactMethod
  public void setLicenseKey(String key) {
    // Not validated here; a bad key only surfaces when mapRegionUpgradeKeyHook tries to build a
    // License from it.
    mLicenseKey = key;
  }

  /**
   * The promise settles when the SDK reports startup through onCPStartup, not when this method
   * returns. If the binder is already set, the module counts as started and the promise resolves
   * at once.
   */
  @ReactMethod
  public void initMaps(final Promise promise) {
    Log.d(TAG, "initMaps");

    if (mCopilotBinder != null) {
      promise.resolve(null);
      return;
    }

    // A new listener is built for each call, so the onCPStartup it holds resolves this call's
    // promise.
    mCopilotListener = new CopilotListener() {
      public void onCPStartup() {
        Log.d(TAG, "onCPStartup");
        promise.resolve(null);
      }
      // Completes the pending singleSearch promise, if there is one. Results that arrive while no
      // search is pending are dropped.
      @Override
      public void onSingleSearchFinished(StopList stops, SingleSearchError ssError){
        super.onSingleSearchFinished(stops,ssError);

        // The volatile field is copied and then cleared before resolving, so a new singleSearch
        // can be accepted while this result is still being serialized.
        Promise promiseCopy = m_singleSearchPromise;
        if (promiseCopy != null) {
          m_singleSearchPromise = null;

          WritableArray stopsArray = Arguments.createArray();

          // A null StopList gives an empty "stops" array rather than an error; the outcome is
          // still reported in "error".
          if (stops != null) {
            for (int x = 0; x < stops.size(); x++) {
              // Search results include the phone number, unlike the stops sent in navigation and
              // click events.
              WritableMap stopMap = Serializers.stop(stops.get(x), /*addPhoneNumber:*/true);
              stopsArray.pushMap(stopMap);
            }
          }

          WritableMap resultObj = Arguments.createMap();

          // "error" is always present; on success it is the same string as getConstants'
          // singleSearchOK.
          resultObj.putString("error", ssError.toString());
          resultObj.putArray("stops", stopsArray);
          promiseCopy.resolve(resultObj);
        }
      }

      // Tells JS, as a "routeStatus" event, that singleSearch can be used.
      @Override
      public void onSingleSearchReady(){
        super.onSingleSearchReady();

        WritableMap event = Arguments.createMap();
        event.putString("type", "singleSearchReady");
        sendEvent("routeStatus", event);
      }

      // A stop tapped on the map is sent as a "uiStatus" event, serialized without its phone
      // number.
      @Override
      public void onMapStopClicked(StopClickedInfo info){
        super.onMapStopClicked(info); 

        WritableMap event = Arguments.createMap();
        event.putString("type", "mapStopClicked");
        event.putMap("stop", Serializers.stop(info.getClickedStop(), false));
        sendEvent("uiStatus", event);

      }
    };
    // Every listener is registered before startService, so none is missing when the service starts
    // and the SDK begins calling back.
    CopilotListener.registerListener(mCopilotListener);

    // The same object serves both as the license hook (mapRegionUpgradeKeyHook) and as the
    // listener for onLicensingReady.
    LicenseListener.registerHook(mLicenseListener);
    LicenseListener.registerListener(mLicenseListener);

    RouteListener.registerListener(mRouteListener);
    GuidanceListener.registerListener(mGuidanceListener);
    UIListener.registerListener(mUIListener);
    MapDataListener.registerListener(mMapDataListener);

    startService();
  }

  @ReactMethod
  public void stopMaps() {
    Log.d(TAG, "stopMaps");
    doShutdown();
  }

  /**
   * Runs only while the service is bound. Images are cleared, listeners removed and navigation
   * suspended while the SDK is still available; unbinding comes last.
   */
  private void doShutdown() {
    if (mCopilotBinder != null) {
      Log.d(TAG, "shutting down");

      // Passing null means any MapDrawingException is swallowed, since there is no promise to
      // reject.
      clearImageSetsImpl(null);

      CopilotListener.unregisterListener(mCopilotListener);
      LicenseListener.unregisterListener(mLicenseListener);

      RouteListener.unregisterListener(mRouteListener);
      GuidanceListener.unregisterListener(mGuidanceListener);
      UIListener.unregisterListener(mUIListener);
      MapDataListener.unregisterListener(mMapDataListener);

      GuidanceMgr.suspendNavigation(true);

      stopService();
    }
  }

  /**
   * Deletes depth-first: every child is removed before its parent, and the first failure stops the
   * walk and returns false. For example, for root/a/b.txt it deletes b.txt, then a, then root, and
   * returns root.delete()'s result. A plain file is simply deleted.
   */
  public static boolean deleteDir(File dir) {
    if (dir.isDirectory()) {
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
            boolean success = deleteDir(new File(dir, children[i]));
            if (!success) {
                return false;
            }
        }
    }
    return dir.delete();
  }

  @ReactMethod
  public void deleteCopilotData(Promise promise) {
    File copilotDataDir = StorageManager.getInstance().getRootDir();
    Log.d(TAG, "deleteCopilotData: dir=" + copilotDataDir.getAbsolutePath());
    promise.resolve(deleteDir(copilotDataDir));
  }

  @ReactMethod
  public void pauseNavigation() {
    GuidanceMgr.suspendNavigation(true);
  }

  @ReactMethod
  public void resumeNavigation() {
    GuidanceMgr.suspendNavigation(false);
  }

  /**
   * Suspends guidance and then turns the SDK's GPS off. Any exception from disableGPS is ignored,
   * so the promise-less call never fails.
   */
  @ReactMethod
  public void suspendModule() {
    GuidanceMgr.suspendNavigation(true);
    try { CopilotMgr.disableGPS(); } catch (Exception ex) { }
  }

  /**
   * The reverse of suspendModule in the opposite order: GPS comes back before guidance resumes,
   * and enableGPS errors are ignored.
   */
  @ReactMethod
  public void resumeModule() {
    try { CopilotMgr.enableGPS(); } catch (Exception ex) { }
    GuidanceMgr.suspendNavigation(false);
  }

  /** @returns true if Copilot is receiving GPS signal. */
  @ReactMethod
  public void isReceivingGPSSignal(Promise promise) {
    promise.resolve(RouteMgr.isReceivingGPSSignal());
  }

  /**
   * Activates only when the license is not already ACTIVATED, so repeat calls are cheap. A
   * non-SUCCESS activation response is turned into an exception and rejected with the message
   * "response=" followed by the response name.
   */
  @ReactMethod
  public void activateLicense(String licenseKeyString, Promise promise) {
    try {
      License license = new License(licenseKeyString);
      LicenseStatus status = LicenseMgr.getLicenseStatus(license);
      if (status != LicenseStatus.ACTIVATED) {
        LicenseActivationResponse response = LicenseMgr.activateLicense(license);
        if (response != LicenseActivationResponse.SUCCESS) {
          throw new Exception("response=" + response.toString());
        }
      }

      promise.resolve(null);
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
    }
  }

  /**
   * Settings of unknown type are resolved by probing: boolean first, then integer, then string,
   * and the first non-null value wins. For example, an integer setting whose boolean getter
   * returns null resolves with the integer.
   */
  @ReactMethod
  public void getConfigValue(String key, Promise promise) {
    ConfigurationSetting setting;
    try {
      setting = CopilotMgr.getConfigurationSetting(key);
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }

    Boolean boolValue;
    if ((boolValue = setting.getBooleanValue()) != null) {
      promise.resolve(boolValue);
      return;
    }

    Integer intValue;
    if ((intValue = setting.getIntegerValue()) != null) {
      promise.resolve(intValue);
      return;
    }

    promise.resolve(setting.getStringValue());
  }

  @ReactMethod
  public void setConfigValue(ReadableMap setting, Promise promise) {
    String name = setting.getString("name");
    ReadableType type = setting.getType("value");

    ConfigurationSetting item;
    try {
      if (type == ReadableType.Boolean) {
        item = ConfigurationSetting.create(name, setting.getBoolean("value"));
      } else if (type == ReadableType.Number) {
        item = ConfigurationSetting.create(name, setting.getInt("value"));
      } else if (type == ReadableType.String) {
        item = ConfigurationSetting.create(name, setting.getString("value"));
      } else {
        promise.reject("ERROR", "invalid type");
        return;
      }
    } catch (ConfigurationSetting.ConfigurationException ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }

    Log.d(TAG, "setConfigValue: " + item.toString());

    CopilotMgr.setConfigurationSetting(item);

    promise.resolve(null);
  }

  /**
   * "all" applies allowed to every one of the seven categories; any other value switches only the
   * category with that exact name. An unknown name changes nothing and still resolves.
   */
  @ReactMethod
  public void allowCellularDataFor(String type, boolean allowed, Promise promise) {
    try {
      boolean all = type.equals("all");

      if (all || type.equals("global")) {
        CopilotMgr.allowCellularDataForGlobalUsage(allowed);
      }

      if (all || type.equals("map")) {
        CopilotMgr.allowCellularDataForMapDownloads(allowed);
      }

      if (all || type.equals("feedback")) {
        CopilotMgr.allowCellularDataForFeedback(allowed);
      }

      if (all || type.equals("news")) {
        CopilotMgr.allowCellularDataForNewsAndUpdates(allowed);
      }

      if (all || type.equals("search")) {
        CopilotMgr.allowCellularDataForSearch(allowed);
      }

      if (all || type.equals("system")) {
        CopilotMgr.allowCellularDataForSystemFiles(allowed);
      }

      if (all || type.equals("traffic")) {
        CopilotMgr.allowCellularDataForTrafficServices(allowed);
      }

      promise.resolve(null);
    } catch (CopilotException ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
    }
  }

  /** Map stuff */

  @ReactMethod
  public void getInstalledMaps(Promise promise) {
    // Usually serializes every installed map. If onReadyToDownloadInitialMapData fired since the
    // last call, this call resolves with an empty array instead and clears the flag, so the next
    // call queries the SDK again.
    WritableArray maps = Arguments.createArray();
    if (!m_initialMapDownloadReady) {
      Log.d(TAG, "getInstalledMaps");
      for (MapInfo map : MapDataMgr.getInstalledMaps()) {
        maps.pushMap(Serializers.mapInfo(map));
      }
    } else {
      Log.d(TAG, "getInstalledMaps: (skipping due to initialMapDownloadReady)");

      m_initialMapDownloadReady = false;
    }

    promise.resolve(maps);
  }

  @ReactMethod
  public void getLicensedMapList(Promise promise) {
    // Each licensed region goes out together with its description, as produced by
    // Serializers.mapRegionWithDescription.
    List<MapRegion> mapList = MapDataMgr.getLicensedMapList();
    WritableArray regionArray = Arguments.createArray();
    for (MapRegion mapRegion : mapList) {
      regionArray.pushMap(Serializers.mapRegionWithDescription(mapRegion));
    }

    promise.resolve(regionArray);
  }

  @ReactMethod
  public void downloadMaps(ReadableArray regionsArray, ReadableArray componentsArray, final Promise promise) {
    final ArrayList<MapRegion> mapRegions = new ArrayList<>();
    final ArrayList<MapDataComponent> comps = new ArrayList<>();

    for (int x = 0; x < regionsArray.size(); x++) {
      MapRegion region = MapRegion.valueOf(regionsArray.getString(x));
      mapRegions.add(region);
    }

    for (int x = 0; x < componentsArray.size(); x++) {
      MapDataComponent comp = MapDataComponent.valueOf(componentsArray.getString(x));
      comps.add(comp);
    }

    // The SDK download call runs on its own thread, so the bridge thread is not held while it
    // runs. The promise resolves with the response name; progress comes later as mapDataStatus
    // events.
    Thread t = new Thread() {
      @Override
      public void run() {
        MapDownloadResponse r = MapDataMgr.downloadMap( mapRegions, comps, true);
        promise.resolve(r.toString());
      }
    };
    t.start();
  }

  @ReactMethod
  public void pauseMapDownload(String region, Promise promise) {
    MapRegion mapRegion = MapRegion.valueOf(region);
    MapDownloadResponse r = MapDataMgr.pauseMapDownload( mapRegion);
    promise.resolve(r.toString());
  }

  @ReactMethod
  public void resumeMapDownload(String region, Promise promise) {
    MapRegion mapRegion = MapRegion.valueOf(region);
    MapDownloadResponse r = MapDataMgr.resumeMapDownload( mapRegion);
    promise.resolve(r.toString());
  }

  @ReactMethod
  public void cancelMapDownload(String region, Promise promise) {
    MapRegion mapRegion = MapRegion.valueOf(region);
    MapDownloadResponse r = MapDataMgr.cancelMapDownload( mapRegion);
    promise.resolve(r.toString());
  }

  @ReactMethod
  public void deleteMap(String mapName, Promise promise) {
    MapRegion mapRegion = MapRegion.valueOf(mapName);
    MapDownloadResponse r = MapDataMgr.deleteMap(mapRegion);
    promise.resolve(r.toString());
  }

  @ReactMethod
  public void getMapView(Promise promise) {
    // Resolves with a view name that matches the mapViewType* constants.
    promise.resolve(UIMgr.getMapDrawer().getMapView().toString());
  }

  @ReactMethod
  public void setMapView(String newViewType, Promise promise) {
    MapDrawer.MapViewType viewType = MapDrawer.MapViewType.valueOf(newViewType);
    UIMgr.getMapDrawer().setMapView(viewType);
    promise.resolve(null);
  }

  @ReactMethod
  public void viewStopOnMap(ReadableMap stopArg, Promise promise) {
    try {
      final StopList stops = makeStop(stopArg);
      UIMgr.getMapDrawer().viewOnMap(stops.get(0));
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }

    promise.resolve(null);
  }

  @ReactMethod
  public void viewOnMap(String name, double latitude, double longitude, Promise promise) {
    StopBuilder builder = StopBuilder.fromLatLon(new Coordinate(latitude, longitude));
    StopList stops;

    try {
      builder.setName(name);
      stops = builder.geocode(GeocodeSearchType.BEST_MATCH);
      UIMgr.getMapDrawer().viewOnMap(stops.get(0));
    } catch (GeocodingException | MapDrawingException ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }

    promise.resolve(null);
  }

  @ReactMethod
  public void setMapFrame(double topLeftLatitude, double topLeftLongitude, double bottomRightLatitude, double bottomRightLongitude, Promise promise) {
    Coordinate topLeft = new Coordinate(topLeftLatitude, topLeftLongitude);
    Coordinate bottomRight = new Coordinate(bottomRightLatitude, bottomRightLongitude);
    try {
      UIMgr.getMapDrawer().setMapFrame(topLeft, bottomRight);
    } catch (MapDrawingException e) {
      promise.reject("ERROR", e.getMessage(), e);
      return;
    }
    promise.resolve(null);
  }

  @ReactMethod
  public void lockToChevron(Promise promise) {
    promise.resolve(UIMgr.getMapDrawer().lockToChevron());
  }

  @ReactMethod
  public void getMapMode(Promise promise) {
    // Resolves with a name that matches the mapMode* constants, the same names setMapMode accepts.
    promise.resolve(GuidanceSettings.getMapMode().toString());
  }

  @ReactMethod
  public void setMapMode(String mode) {
    GuidanceSettings.MapMode mapMode = GuidanceSettings.MapMode.valueOf(mode);
    if (mapMode != null) {
      GuidanceSettings.setMapMode(mapMode);
    }
  }

  @ReactMethod
  public void showDialog(String dialog) {
    UIMgr.Dialog dialogEnum = UIMgr.Dialog.valueOf(dialog);
    if (dialogEnum != null) {
      try { UIMgr.showDialog(dialogEnum); } catch (CopilotException ex) {}
    }
  }

  @ReactMethod
  public void getVoiceMuted(Promise promise) {
    promise.resolve(SpeechMgr.isMuted());
  }

  @ReactMethod
  public void setVoiceMuted(boolean muted) {
    // Any message already being spoken is cancelled before muting, so muting takes effect at once;
    // unmuting cancels nothing.
    if (muted) {
      SpeechMgr.cancelVoiceMessage();
    }
    SpeechMgr.setMuteState(muted);
  }

  @ReactMethod
  public void playSpeechSample(int sample) {
    SpeechMgr.playSpeechSample(sample);
  }

  @ReactMethod
  public void playSpeech(String text, int priority, boolean speechOnly, boolean addBeep) {
    SpeechMgr.playTTSMessage(text, priority, speechOnly, addBeep);
  }

  /**
   * Turns a JS stop description into geocoded matches. name is required. The location comes from
   * the first complete pair found, in this order: latitude+longitude, then city+state, then
   * zip+country; the other address fields are added as extra detail. For example, {name, city,
   * state, zip} takes the city/state branch and adds the postal code.
   */
  protected StopList makeStop(ReadableMap stopArg) throws GeocodingException, InvalidParameterException {
    StopBuilder builder;
    if (!stopArg.hasKey("name"))
      throw new InvalidParameterException("Params object must contain name");

    // Coordinates take precedence over any address also supplied; in this branch city, state and
    // zip are added as details, but country is not.
    if (stopArg.hasKey("latitude") && stopArg.hasKey("longitude")) {
      builder = StopBuilder.fromLatLon(new Coordinate(stopArg.getDouble("latitude"), stopArg.getDouble("longitude")));
      if (stopArg.hasKey("city"))
        builder.setCity(stopArg.getString("city"));
      if (stopArg.hasKey("state"))
        builder.setState(stopArg.getString("state"));
      if (stopArg.hasKey("zip"))
        builder.setPostalCode(stopArg.getString("zip"));
    } else if (stopArg.hasKey("city") && stopArg.hasKey("state")) {
      builder =  StopBuilder.fromCityAndState(stopArg.getString("city"), stopArg.getString("state"));

      if (stopArg.hasKey("zip"))
        builder.setPostalCode(stopArg.getString("zip"));
      // Only in the city/state branch is country applied as an extra field.
      if (stopArg.hasKey("country"))
        builder.setCountry(stopArg.getString("country"));
    } else if (stopArg.hasKey("zip") && stopArg.hasKey("country")) {
      builder = StopBuilder.fromCountryAndPostalCode(stopArg.getString("country"), stopArg.getString("zip"));

      if (stopArg.hasKey("city"))
        builder.setCity(stopArg.getString("city"));
      if (stopArg.hasKey("state"))
        builder.setState(stopArg.getString("state"));
    } else {
      // A map holding only, say, city without state, or zip without country, ends here and is
      // rejected.
      throw new InvalidParameterException("Params object must contain latitude & longitude or city & state or country & zip");
    }

    builder.setName(stopArg.getString("name"));

    if (stopArg.hasKey("id"))
      builder.setID(stopArg.getDynamic("id").toString());
    if (stopArg.hasKey("note"))
      builder.setNote(stopArg.getString("note"));
    if (stopArg.hasKey("streetAddress"))
      builder.setStreetAddress(stopArg.getString("streetAddress"));
    if (stopArg.hasKey("county"))
      builder.setCounty(stopArg.getString("county"));
    if (stopArg.hasKey("isDestination"))
      builder.setDestinationFlag(stopArg.getBoolean("isDestination"));

    GeocodeSearchType searchType = GeocodeSearchType.BEST_MATCH;
    // Must be an exact GeocodeSearchType name, one of the geocodeSearchType* constants; BEST_MATCH
    // is used when the key is absent.
    if (stopArg.hasKey("searchType"))
      searchType = GeocodeSearchType.valueOf(stopArg.getString("searchType"));

    // The result can hold several matches. Callers use the first one, or up to maxResults in
    // geocodeSearch.
    return builder.geocode(searchType);
  }

  @ReactMethod
  public void geocodeSearch(ReadableMap stopArg, Promise promise) {
    // Defaults to one result; the loop below also stops at the number of matches found.
    int maxResults = 1;

    if (stopArg.hasKey("maxResults"))
      maxResults = stopArg.getInt("maxResults");

    try {
      final StopList stops = makeStop(stopArg);
      WritableArray resultArray = Arguments.createArray();

      // For example, maxResults 5 with 3 matches returns 3 stops, and maxResults 0 returns an
      // empty array.
      for (int x = 0; x < maxResults && x < stops.size(); x++)
        resultArray.pushMap(Serializers.stop(stops.get(x), true));

      promise.resolve(resultArray);
    } catch (GeocodingException | InvalidParameterException e) {
      promise.reject("E_GEOCODE_ERROR", e.getMessage(), e);
    }
  }

  @ReactMethod
  public void isReadyToAddStops(Promise promise) {
    promise.resolve(RouteMgr.isCopilotReadyToAddStops());
  }

  @ReactMethod
  public void addNewRoute(ReadableArray stops, String previewMode, boolean addCurrentLocation, Promise promise) {
    try {
      addNewRouteImpl(stops,
        RoutePreviewMode.valueOf(previewMode), addCurrentLocation);
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }

    promise.resolve(null);
  }

  /**
   * Collects the stops in order, with the current position first when requested. Each requested
   * stop is geocoded and only its first match is kept. A stop that fails to geocode throws before
   * RouteMgr.addStops, so the SDK receives no stops from the call.
   */
  protected void addNewRouteImpl(ReadableArray stops, RoutePreviewMode previewMode, boolean addCurrentLocation)
  throws InvalidParameterException, GeocodingException, RouteException, CopilotException {
    final StopList stopList = new StopList();

    // The current position is optional: if it cannot be read or geocoded, the error is only logged
    // and the route is built from the given stops alone. backgroundRouteCalculator relies on this
    // when it counts legs.
    if (addCurrentLocation) {
      try {
        StopBuilder b = StopBuilder.fromLatLon(
          GuidanceMgr.getCurrentPosition().getPosition());
        // The name "current-location" marks this stop, and the false destination flag keeps it
        // from counting as a destination.
        b.setName("current-location");
        b.setDestinationFlag(false);
        stopList.add(b.geocode(GeocodeSearchType.BEST_MATCH).get(0));
      } catch (Exception ex) {
        Log.e(TAG, "addNewRouteImpl: problem getting current location", ex);
      }
    }

    for (int x = 0; x < stops.size(); x++) {
      ReadableMap stopArg = stops.getMap(x);
      final StopList slist = makeStop(stopArg);
      stopList.add(slist.get(0));
    }

    // Every stop is added in one call as a new trip, with the chosen preview mode.
    RouteMgr.addStops(AddStopPurpose.NEW_TRIP, stopList, previewMode);
  }

  @ReactMethod
  public void getRouteLegs(Promise promise) {
    // Each leg goes out as produced by Serializers.leg.
    List<Leg> legs = RouteMgr.getRouteLegs(false);
    WritableArray output = Arguments.createArray();
    for (Leg leg : legs) {
      output.pushMap(Serializers.leg(leg));
    }

    promise.resolve(output);
  }

  @ReactMethod
  public void clearRoute() {
    try {
      RouteMgr.removeAllStops();
    } catch (CopilotException e) {
      Log.e( TAG, "removeAllStops: " + e.getMessage(), e);
    }
  }

  @ReactMethod
  public void calculateRoute(Promise promise) {
    Thread copilotThread = new Thread() {
      public void run() {
        RouteMgr.calculateRoute();
        promise.resolve(null);
      }
    };
    copilotThread.start();
  }

  @ReactMethod
  public void selectAlternateRoute(int index, Promise promise) {
    promise.resolve(RouteMgr.selectAlternateRoute(index).toString());
  }

  /**
   * Both values start at -1.0 and keep it when unavailable. The distance sentinel is also scaled,
   * so JS sees -1 times Serializers' distance multiplier. The time is the first leg's value from
   * getRouteLegs(true) multiplied by 60, with negatives clamped to 0; for example, 0.5 becomes
   * 30.0 and -2 becomes 0.0. With no legs it stays -1.0.
   */
  @ReactMethod
  public void getNavigationInfo(Promise promise) {
    WritableMap ret = Arguments.createMap();
    double distanceToDest = -1.0;
    double timeToDest = -1.0;

    try {
      distanceToDest = GuidanceMgr.getDistanceToDestination();
    } catch (CopilotException e) {}

    ret.putDouble("distanceToDest", distanceToDest * Serializers.getDistanceMultiplier());

    List<Leg> legList = RouteMgr.getRouteLegs(true);
    if (legList != null && legList.size() > 0) {
      Leg curLeg = legList.get(0);
      timeToDest = curLeg.getTime() * 60.0;
      if (timeToDest < 0.0) {
        timeToDest = 0.0;
      }
    }
    ret.putDouble("timeToDest", timeToDest);

    promise.resolve(ret);
  }

  /**
   * Lets only one background calculation run at a time: a second call's thread blocks here until
   * the first run finishes.
   */
  private Object bgRouteCalcLock = new Object();
  /**
   * Non-null only while a background run is in progress. The route listener releases a permit when
   * a calculation completes or fails, and the worker thread waits for that permit after adding
   * each segment's stops.
   */
  private volatile Semaphore bgRouteCalcSema = null;

  /**
   * Runs each segment on a worker thread in order. It optionally applies the segment's routing
   * profile, replaces the route with the current position plus the segment's locations, waits up
   * to 20 seconds for the calculation to end, and collects the legs. The promise resolves with one
   * {legs, userValue, profileResults} map per segment. The first error rejects it, and results
   * already gathered for earlier segments are dropped.
   */
  @ReactMethod
  public void backgroundRouteCalculator(ReadableArray segments, Promise promise) {
    Thread t = new Thread() {
      public void run() {
        synchronized (bgRouteCalcLock) {
          try {
            // A fresh semaphore with no permits for each run, so a permit can only come from a
            // calculation that ends during this run.
            bgRouteCalcSema = new Semaphore(0);

            WritableArray stopArray = Arguments.createArray();

            for (int x = 0; x < segments.size(); x++) {
              ReadableMap segment = segments.getMap(x);
              WritableArray profileResults = null;
              ReadableMap profile = null;
              ReadableArray stops = null;

              if (!segment.isNull("profile")) {
                profile = segment.getMap("profile");

                try {
                  // A profile given for a segment is always stored under the name "bg-route-calc"
                  // and made active right away. It stays the active profile after the run ends.
                  profileResults = addRoutingProfileImpl("bg-route-calc", profile, true);
                } catch (Exception ex) {
                  promise.reject("ERROR", ex.getMessage(), ex);
                  return;
                }
              }

              stops = segment.getArray("locations");

              bgRouteCalcSema.release();
              bgRouteCalcSema.acquireUninterruptibly();
              try {
                // The wait below depends on this call leading to onCompleteRouteCalculation or
                // onFailedRouteCalculation, which release the semaphore. The current position is
                // always requested and no preview is shown.
                addNewRouteImpl(stops, RoutePreviewMode.NO_PREVIEW, true);
              } catch (Exception ex) {
                promise.reject("ERROR", ex.getMessage(), ex);
                return;
              }

              boolean postSemaSuccess = false;

              try {
                // Waits at most 20 seconds. If the wait is interrupted, it is handled like a
                // timeout and the promise is rejected.
                postSemaSuccess = bgRouteCalcSema.tryAcquire(20, TimeUnit.SECONDS);
              } catch (InterruptedException ex) {}

              if (!postSemaSuccess) {
                promise.reject("ERROR", "timeout waiting for route calculation");
                return;
              }

              List<Leg> legs = RouteMgr.getRouteLegs(false);

              // One stop more than the given locations: the first leg starts at the current location and is skipped.
              boolean skipCurrentLocationLeg = (legs.size() == stops.size());
              WritableArray outputLegs = Arguments.createArray();

              // For example, 3 locations plus a successfully added current position make 4 stops
              // and 3 legs, which equals the 3 locations, so the first leg is dropped. If the
              // current position could not be added, there are 3 stops and 2 legs, and nothing is
              // dropped.
              for (Leg leg : legs) {
                if (skipCurrentLocationLeg) {
                  skipCurrentLocationLeg = false;
                  continue;
                }

                outputLegs.pushMap(Serializers.leg(leg));
              }

              WritableMap outputSegment = Arguments.createMap();

              outputSegment.putArray("legs", outputLegs);
              // userValue is echoed back as an integer so the caller can match each result to its
              // segment; every segment must contain it.
              outputSegment.putInt("userValue", segment.getInt("userValue"));

              // profileResults is null when the segment had no profile, and an empty array when
              // every profile setting was accepted.
              if (profileResults == null)
                outputSegment.putNull("profileResults");
              else
                outputSegment.putArray("profileResults", profileResults);

              stopArray.pushMap(outputSegment);
            }

            promise.resolve(stopArray);
          } finally {
            // Always runs, even on rejection. Clearing the field makes later route callbacks
            // release nothing, and removing all stops leaves the SDK with an empty route after
            // each run.
            bgRouteCalcSema = null;

            try {
              RouteMgr.removeAllStops();
            } catch (Exception ex) {}
          }
        }
      }
    };
    t.start();
  }

  /**
   * Records only failures: each non-SUCCESS result adds its name to results. For example, one
   * setting rejected with GOVERNOR_SPEED_OUT_OF_RANGE adds that single string, and an all-success
   * profile leaves the array empty.
   */
  void checkResult(WritableArray results, VehicleProfileModificationResult result) {
    if (result == VehicleProfileModificationResult.SUCCESS)
      return;

    results.pushString(result.toString());
  }

  @ReactMethod
  public void setRoutingProfile(String profileName, ReadableMap options, Promise promise) {
    try {
      promise.resolve(addRoutingProfileImpl(profileName, options, true));
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }
  }

  @ReactMethod
  public void addRoutingProfile(String profileName, ReadableMap options, Promise promise) {
    try {
      promise.resolve(addRoutingProfileImpl(profileName, options, false));
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }
  }

  /**
   * Builds a profile from option keys and adds it to the SDK, activating it when setNow is true.
   * It returns the names of the settings the SDK refused. Units follow "metric": meters and
   * kilograms, or feet and pounds. A profile the SDK refuses to add throws, so the caller rejects.
   */
  protected WritableArray addRoutingProfileImpl(String profileName, ReadableMap options, boolean setNow) throws Exception {
    WritableArray ret = Arguments.createArray();

    // TRUCK_LIGHT_DUTY is used when vehicleType is absent; an explicit INVALID is refused.
    VehicleType vt = VehicleType.TRUCK_LIGHT_DUTY;
    if (options.hasKey("vehicleType")) {
      vt = VehicleType.valueOf(options.getString("vehicleType"));
      if (vt == VehicleType.INVALID)
        throw new InvalidParameterException("Invalid vehicleType");
    }

    VehicleRoutingProfile routingProfile = VehicleRoutingProfile.createNewProfile(profileName, vt);

    // Without "metric", every measure below is read as feet, miles per hour or pounds.
    boolean isMetric = false;
    if (options.hasKey("metric"))
      isMetric = options.getBoolean("metric");

    if (options.hasKey("truck53FootRouting"))
      checkResult(ret, routingProfile.set53FootRouting(options.getBoolean("truck53FootRouting")));

    if (options.hasKey("ferriesDiscouraged"))
      checkResult(ret, routingProfile.setDiscouragedFerries(options.getBoolean("ferriesDiscouraged")));

    if (options.hasKey("elevationDiscouragedAbove")) {
      double elevationDiscouragedAbove = options.getDouble("elevationDiscouragedAbove");
      // Metric elevations keep their fraction in meters; imperial elevations are truncated to
      // whole feet, so 1500.7 becomes 1500.
      checkResult(ret, routingProfile.setElevationDiscouragedAbove(isMetric
        ? DistanceUnit.fromMeters(elevationDiscouragedAbove)
        : DistanceUnit.fromFeet((int)elevationDiscouragedAbove)));
    }

    if (options.hasKey("favorStateAndNationalNetwork"))
      checkResult(ret, routingProfile.setFavorStateAndNationalNetwork(options.getBoolean("favorStateAndNationalNetwork")));

    if (options.hasKey("hazmatType"))
      checkResult(ret, routingProfile.setHazmatType(HazmatType.valueOf(options.getString("hazmatType"))));

    if (options.hasKey("governorSpeedLimit")) {
      double governorSpeedLimit = options.getDouble("governorSpeedLimit");
      // Speeds are truncated in both unit systems; for example, 65.9 mph becomes 65.
      checkResult(ret, routingProfile.setGovernorSpeedLimit(isMetric
        ? SpeedUnit.fromKPH((int)governorSpeedLimit)
        : SpeedUnit.fromMPH((int)governorSpeedLimit)));
    }

    if (options.hasKey("internationalBordersOpen"))
      checkResult(ret, routingProfile.setInternationalBordersOpen(options.getBoolean("internationalBordersOpen")));

    if (options.hasKey("propaneRestricted"))
      checkResult(ret, routingProfile.setPropaneRestricted(options.getBoolean("propaneRestricted")));

    if (options.hasKey("routingType"))
      checkResult(ret, routingProfile.setRoutingType(RoutingType.valueOf(options.getString("routingType"))));

    if (options.hasKey("tollRoadUsage"))
      checkResult(ret, routingProfile.setTollRoadUsage(TollRoads.valueOf(options.getString("tollRoadUsage"))));

    // The profile's current dimensions are edited in place, then applied together through
    // setVehicleDimensions, whose results are checked one by one.
    VehicleDimensions dimensions = routingProfile.getVehicleDimensions();

    if (options.hasKey("vehicleHeight")) {
      double vehicleHeight = options.getDouble("vehicleHeight");
      // Imperial dimensions are rounded up to whole feet, so that 13.2 ft becomes 14 and the truck
      // is never recorded as smaller than it is. Metric meters pass through unrounded.
      dimensions.setHeight(isMetric
        ? DistanceUnit.fromMeters(vehicleHeight)
        : DistanceUnit.fromFeet((int)Math.ceil(vehicleHeight)));
    }

    if (options.hasKey("vehicleWidth")) {
      double vehicleWidth = options.getDouble("vehicleWidth");
      dimensions.setWidth(isMetric
        ? DistanceUnit.fromMeters(vehicleWidth)
        : DistanceUnit.fromFeet((int)Math.ceil(vehicleWidth)));
    }

    if (options.hasKey("vehicleLength")) {
      double vehicleLength = options.getDouble("vehicleLength");
      dimensions.setLength(isMetric
        ? DistanceUnit.fromMeters(vehicleLength)
        : DistanceUnit.fromFeet((int)Math.ceil(vehicleLength)));
    }

    if (options.hasKey("vehicleTotalWeight")) {
      double vehicleTotalWeight = options.getDouble("vehicleTotalWeight");
      // Weights are truncated to whole kilograms or pounds; for example, 80000.9 lb becomes 80000.
      dimensions.setTotalWeight(isMetric
        ? WeightUnit.fromKilograms((int)vehicleTotalWeight)
        : WeightUnit.fromPounds((int)vehicleTotalWeight));
    }

    if (options.hasKey("vehicleWeightPerAxle")) {
      double vehicleWeightPerAxle = options.getDouble("vehicleWeightPerAxle");
      dimensions.setWeightPerAxle(isMetric
        ? WeightUnit.fromKilograms((int)vehicleWeightPerAxle)
        : WeightUnit.fromPounds((int)vehicleWeightPerAxle));
    }

    List<VehicleProfileModificationResult> dimensionResults =
      routingProfile.setVehicleDimensions(dimensions);

    for (VehicleProfileModificationResult result : dimensionResults) {
      checkResult(ret, result);
    }
    
    // A refused addition throws, so the caller rejects and the per-setting results gathered so far
    // are discarded.
    RoutingProfileAdditionResult r = RouteMgr.addVehicleRoutingProfile(routingProfile, true);
    if (r != RoutingProfileAdditionResult.SUCCESS)
      throw new Exception("addVehicleRoutingProfile returned " + r.toString());

    // Activation happens only after the profile has been added successfully.
    if (setNow)
      RouteMgr.setActiveVehicleRoutingProfile(routingProfile);
    
    // The array holds only the names of refused settings, in the order the options were applied.
    return ret;
  }

  @ReactMethod
  public void getVehicleRoutingProfiles(Promise promise) {
    List<VehicleRoutingProfile> vehicleProfileList = RouteMgr.getVehicleRoutingProfiles();
    WritableArray profileList = Arguments.createArray();

    for (VehicleRoutingProfile p : vehicleProfileList) {
      profileList.pushMap(Serializers.vehicleRoutingProfile(p, false));
    }

    promise.resolve(profileList);
  }

  @ReactMethod
  public void singleSearchInit(final Promise promise) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          CopilotMgr.singleSearchInit();
          promise.resolve(null);
        } catch (CopilotException ex) {
          promise.reject("ERROR", ex.getMessage(), ex);
        }
      }
    }).start();
  }

  /**
   * Allows one search at a time. The promise is stored and later resolved by
   * onSingleSearchFinished with {error, stops}. A second call while one is pending is rejected
   * with E_BUSY, and an immediate SDK failure clears the slot so the next call can start.
   */
  @ReactMethod
  public void singleSearch(String searchTerm, Promise promise) {
    if (m_singleSearchPromise != null) {
      promise.reject("E_BUSY", "singleSearch is not reentrant");
      return;
    }
    m_singleSearchPromise = promise;
    try {
      CopilotMgr.singleSearch(searchTerm);
    } catch (CopilotException ex) {
      m_singleSearchPromise = null;
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }
  }

  /**
   * Places one copy of the named image at each stop and resolves with the new image ids, in stop
   * order. For example, two stops with the counter at 5 resolve [5, 6]. An empty stop list
   * resolves an empty array without touching the map.
   */
  @ReactMethod
  public void addImageSet(ReadableArray stopArgs, ReadableMap imageOptions, Promise promise) {
    if (stopArgs.size() == 0) {
      promise.resolve(Arguments.createArray());
      return;
    }

    // "resource" is looked up by name, as a drawable first and then as a mipmap.
    int resourceId = getResourceIdForResourceName(getReactApplicationContext(), imageOptions.getString("resource"));

    Bitmap bm = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), resourceId);

    try {
      MapImageInfoList list = new MapImageInfoList();
      ArrayList<Integer> images = new ArrayList<Integer>();

      for (int x = 0; x < stopArgs.size(); x++) {
        ReadableMap stopArg = stopArgs.getMap(x);
        Coordinate coord;
        // Coordinates are used directly; otherwise the stop is geocoded with makeStop's rules and
        // its first match is used.
        if (stopArg.hasKey("latitude") && stopArg.hasKey("longitude"))
          coord = new Coordinate(stopArg.getDouble("latitude"), stopArg.getDouble("longitude"));
        else {
          final StopList stops = makeStop(stopArg);
          coord = new Coordinate(stops.get(0).getLatitude(), stops.get(0).getLongitude());
        }

        // Ids are taken as stops are read, so a failure partway through still advances the counter
        // past the ids already handed out.
        int id = m_mapImageIdIndex.getAndIncrement();
        list.add(new MapImageInfo(id, coord));
        images.add(id);
      }

      // Every image in this call goes into one set named "search", sharing one bitmap.
      MapImageSet set = new MapImageSet("search", bm, list);
      UIMgr.getMapDrawer().drawImages(set);

      WritableArray rv = Arguments.createArray();
      for (Integer id : images) {
        rv.pushInt(id);
      }

      promise.resolve(rv);
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }
  }

  @ReactMethod
  public void clearImageSets(Promise promise) {
    clearImageSetsImpl(promise);
  }

  /**
   * promiseOrNull is null when called from doShutdown, where errors are ignored. A missing map
   * drawer is not an error: nothing is removed and the promise still resolves.
   */
  private void clearImageSetsImpl(Promise promiseOrNull) {
    try {
      MapDrawer mapDrawer = UIMgr.getMapDrawer();
      if (mapDrawer != null) {
        mapDrawer.removeAllImages();
      }
      if (promiseOrNull != null) {
        promiseOrNull.resolve(null);
      }
    } catch (MapDrawingException ex) {
      if (promiseOrNull != null) {
        promiseOrNull.reject("ERROR", ex.getMessage(), ex);
      }
    }
  }

  @ReactMethod
  public void showNavigationView(Promise promise) {
    try {
      UIMgr.showDialog(UIMgr.Dialog.MAP_NAVIGATION_VIEW);
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }

    promise.resolve(null);
  }

  @ReactMethod
  public void getPOIDisplaySetting(Promise promise) {
    POIDisplayType poiDisplay;
    try {
      poiDisplay = UIMgr.getPOIDisplaySetting();
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }

    promise.resolve(poiDisplay.toString());
  }

  @ReactMethod
  public void setPOIDisplaySetting(String display, Promise promise) {
    POIDisplayType poiDisplay = UIMgr.POIDisplayType.valueOf(display);
    try {
      UIMgr.setPOIDisplaySetting(poiDisplay);
    } catch (Exception ex) {
      promise.reject("ERROR", ex.getMessage(), ex);
      return;
    }
    promise.resolve(null);
  }

  /**
   * Gives JS the exact enum names that the methods above parse with valueOf and that events
   * report, so scripts never hard-code SDK spellings. The config* entries are raw setting names
   * for getConfigValue and setConfigValue. The chevronDisplay* entries are the integer values used
   * with configChevronDisplay.
   */
  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> output = new HashMap<>();

    // TurnImage
    output.put("turnIconNone", TurnArrowImage.NONE.toString());
    // Turn arrow names, keyed turnIcon*, so JS can compare the maneuver names it receives without
    // hard-coding them.
    output.put("turnIconStraight", TurnArrowImage.STRAIGHT.toString());
    output.put("turnIconTurnLeft", TurnArrowImage.TURN_LEFT.toString());
    output.put("turnIconTurnRight", TurnArrowImage.TURN_RIGHT.toString());
    output.put("turnIconSlightLeft", TurnArrowImage.SLIGHT_LEFT.toString());
    output.put("turnIconSlightRight", TurnArrowImage.SLIGHT_RIGHT.toString());
    output.put("turnIconSharpLeft", TurnArrowImage.SHARP_LEFT.toString());
    output.put("turnIconSharpRight", TurnArrowImage.SHARP_RIGHT.toString());
    output.put("turnIconLeftSideUTurn", TurnArrowImage.LEFTSIDE_UTURN.toString());
    output.put("turnIconWaypointFlag", TurnArrowImage.WAYPOINT_FLAG.toString());
    output.put("turnIconStartPointFlag", TurnArrowImage.START_POINT_FLAG.toString());
    output.put("turnIconEndPointFlag", TurnArrowImage.END_POINT_FLAG.toString());
    output.put("turnIconRoundaboutLeftSideStraight", TurnArrowImage.ROUNDABOUT_LEFTSIDE_STRAIGHT.toString());
    output.put("turnIconRoundaboutLeftSideLeft", TurnArrowImage.ROUNDABOUT_LEFTSIDE_LEFT.toString());
    output.put("turnIconRoundaboutLeftSideRight", TurnArrowImage.ROUNDABOUT_LEFTSIDE_RIGHT.toString());
    output.put("turnIconRoundaboutLeftSideSlightLeft", TurnArrowImage.ROUNDABOUT_LEFTSIDE_SLIGHT_LEFT.toString());
    output.put("turnIconRoundaboutLeftSideSlightRight", TurnArrowImage.ROUNDABOUT_LEFTSIDE_SLIGHT_RIGHT.toString());
    output.put("turnIconRoundaboutLeftSideSharpLeft", TurnArrowImage.ROUNDABOUT_LEFTSIDE_SHARP_LEFT.toString());
    output.put("turnIconRoundaboutLeftSideSharpRight", TurnArrowImage.ROUNDABOUT_LEFTSIDE_SHARP_RIGHT.toString());
    output.put("turnIconRoundaboutLeftSideUTurn", TurnArrowImage.ROUNDABOUT_LEFTSIDE_UTURN.toString());
    output.put("turnIconRoundaboutRightSideStraight", TurnArrowImage.ROUNDABOUT_RIGHTSIDE_STRAIGHT.toString());
    output.put("turnIconRoundaboutRightSideLeft", TurnArrowImage.ROUNDABOUT_RIGHTSIDE_LEFT.toString());
    output.put("turnIconRoundaboutRightSideRight", TurnArrowImage.ROUNDABOUT_RIGHTSIDE_RIGHT.toString());
    output.put("turnIconRoundaboutRightSideSlightLeft", TurnArrowImage.ROUNDABOUT_RIGHTSIDE_SLIGHT_LEFT.toString());
    output.put("turnIconRoundaboutRightSideSlightRight", TurnArrowImage.ROUNDABOUT_RIGHTSIDE_SLIGHT_RIGHT.toString());
    output.put("turnIconRoundaboutRightSideSharpLeft", TurnArrowImage.ROUNDABOUT_RIGHTSIDE_SHARP_LEFT.toString());
    output.put("turnIconRoundaboutRightSideSharpRight", TurnArrowImage.ROUNDABOUT_RIGHTSIDE_SHARP_RIGHT.toString());
    output.put("turnIconRoundaboutRightSideUTurn", TurnArrowImage.ROUNDABOUT_RIGHTSIDE_UTURN.toString());
    output.put("turnIconRightSideUTurn", TurnArrowImage.RIGHTSIDE_UTURN.toString());
    output.put("turnIconMergeLeft", TurnArrowImage.MERGE_LEFT.toString());
    output.put("turnIconMergeRight", TurnArrowImage.MERGE_RIGHT.toString());
    output.put("turnIconLeftSideOfframp", TurnArrowImage.LEFTSIDE_OFFRAMP.toString());
    output.put("turnIconRightSideOfframp", TurnArrowImage.RIGHTSIDE_OFFRAMP.toString());
    output.put("turnIconIntermediateStopFlag", TurnArrowImage.INTERMEDIATE_STOP_FLAG.toString());

    // Map View
    output.put("mapViewTypeInvalid", MapViewType.INVALID.toString());
    // The same strings that getMapView returns, that setMapView accepts, and that
    // onShowNavigationScreen sends.
    output.put("mapViewTypeItinerary", MapViewType.ITINERARY.toString());
    output.put("mapViewTypeSafety", MapViewType.SAFETY.toString());
    output.put("mapViewType3D", MapViewType.THREE_DIMENSIONAL.toString());
    output.put("mapViewType3DNoWidgets", MapViewType.THREE_DIMENSIONAL_NO_WIDGETS.toString());
    output.put("mapViewType3DSplit", MapViewType.THREE_DIMENSIONAL_SAFETY_SPLIT.toString());
    output.put("mapViewType2D", MapViewType.TWO_DIMENSIONAL.toString());
    output.put("mapViewType2DNoWidgets", MapViewType.TWO_DIMENSIONAL_NO_WIDGETS.toString());
    output.put("mapViewType2DSplit", MapViewType.TWO_DIMENSIONAL_SAFETY_SPLIT.toString());

    // Orientation
    output.put("mapOrientationNorthUp", MapOrientation.NORTH_UP.toString());
    output.put("mapOrientationHeadingUp", MapOrientation.HEADING_UP.toString());

    // Map Mode
    output.put("mapModeAuto", MapMode.AUTO.toString());
    // Accepted by setMapMode and returned by getMapMode.
    output.put("mapModeDay", MapMode.DAY.toString());
    output.put("mapModeNight", MapMode.NIGHT.toString());

    // POI Display Settings
    output.put("poiDisplaySettingNever", POIDisplayType.NEVER.toString());
    output.put("poiDisplaySettingWhenStopped", POIDisplayType.WHEN_STOPPED.toString());
    output.put("poiDisplaySettingAlways", POIDisplayType.ALWAYS.toString());

    // Geocode Search Type
    output.put("geocodeSearchTypeBestMatch", GeocodeSearchType.BEST_MATCH.toString());
    // Values for makeStop's optional "searchType" key.
    output.put("geocodeSearchTypeExactMatch", GeocodeSearchType.EXACT_MATCH_ONLY.toString());
    output.put("geocodeSearchTypeMultiMatch", GeocodeSearchType.MULTI_MATCH.toString());

    // Vehicle Type
    output.put("vehicleTypeAuto", VehicleType.AUTO.toString());
    // Values for the "vehicleType" routing option; the INVALID name is exposed, but
    // addRoutingProfileImpl refuses it.
    output.put("vehicleTypeBus", VehicleType.BUS.toString());
    output.put("vehicleTypeTruckLight", VehicleType.TRUCK_LIGHT_DUTY.toString());
    output.put("vehicleTypeTruckMedium", VehicleType.TRUCK_MEDIUM_DUTY.toString());
    output.put("vehicleTypeTruckHeavy", VehicleType.TRUCK_HEAVY_DUTY.toString());
    output.put("vehicleTypeInvalid", VehicleType.INVALID.toString());

    // Hazmat Type
    output.put("hazmatTypeNone", HazmatType.NONE.toString());
    output.put("hazmatTypeInvalid", HazmatType.INVALID.toString());
    // Values for the "hazmatType" routing option.
    output.put("hazmatTypeGeneral", HazmatType.GENERAL.toString());
    output.put("hazmatTypeCaustic", HazmatType.CAUSTIC.toString());
    output.put("hazmatTypeExplosive", HazmatType.EXPLOSIVE.toString());
    output.put("hazmatTypeFlammable", HazmatType.FLAMMABLE.toString());
    output.put("hazmatTypeHarmfulToWater", HazmatType.HARMFUL_TO_WATER.toString());
    output.put("hazmatTypeInhalant", HazmatType.INHALANT.toString());
    output.put("hazmatTypeRadioactive", HazmatType.RADIOACTIVE.toString());

    // Route Preview Mode
    output.put("routePreviewModeNoPreview", RoutePreviewMode.NO_PREVIEW.toString());
    // Values for addNewRoute's previewMode argument.
    output.put("routePreviewModeTripMap", RoutePreviewMode.PREVIEW_TRIP_MAP.toString());
    output.put("routePreviewModeTripMapNoWidgets", RoutePreviewMode.PREVIEW_TRIP_MAP_NO_WIDGET.toString());
    output.put("routePreviewModeTripPlan", RoutePreviewMode.PREVIEW_TRIP_PLAN.toString());
    output.put("routePreviewModeTripCustomStopScreen", RoutePreviewMode.PREVIEW_TRIP_CUSTOM_STOP_SCREEN.toString());


    // Routing Type
    output.put("routingTypeAvoidMajorRoads", RoutingType.AVOID_MAJOR_ROADS.toString());
    // Values for the "routingType" routing option.
    output.put("routingTypeFastest", RoutingType.FASTEST.toString());
    output.put("routingTypeQuickest", RoutingType.QUICKEST.toString());
    output.put("routingTypeShortest", RoutingType.SHORTEST.toString());

    // Toll Roads
    output.put("tollRoadsAlwaysAvoid", TollRoads.ALWAYS_AVOID.toString());
    // Values for the "tollRoadUsage" routing option.
    output.put("tollRoadsIfNecessary", TollRoads.IF_NECESSARY.toString());
    output.put("tollRoadsNoRestriction", TollRoads.NO_RESTRICTION.toString());

    // Profile Modification Results
    output.put("profileModificationResultSuccess", VehicleProfileModificationResult.SUCCESS.toString());
    // The names checkResult can put into a profile's result array; SUCCESS itself never appears
    // there.
    output.put("profileModificationResultNotSupportedForVehicleType", VehicleProfileModificationResult.FAILED_OPTION_NOT_SUPPORTED_FOR_VEHICLE_TYPE.toString());
    output.put("profileModificationResultNotSupportedForRegion", VehicleProfileModificationResult.FAILED_OPTION_NOT_SUPPORTED_FOR_REGION.toString());
    output.put("profileModificationResultNotSupportedForLicense", VehicleProfileModificationResult.FAILED_OPTION_NOT_SUPPORTED_FOR_LICENSE.toString());
    output.put("profileModificationResultLengthOutOfRange", VehicleProfileModificationResult.LENGTH_OUT_OF_RANGE_FOR_VEHICLE_TYPE.toString());
    output.put("profileModificationResultWidthOutOfRange", VehicleProfileModificationResult.WIDTH_OUT_OF_RANGE_FOR_VEHICLE_TYPE.toString());
    output.put("profileModificationResultHeightOutOfRange", VehicleProfileModificationResult.HEIGHT_OUT_OF_RANGE_FOR_VEHICLE_TYPE.toString());
    output.put("profileModificationResultTotalWeightOutOfRange", VehicleProfileModificationResult.TOTAL_WEIGHT_OUT_OF_RANGE_FOR_VEHICLE_TYPE.toString());
    output.put("profileModificationResultWeightPerAxleOutOfRange", VehicleProfileModificationResult.WEIGHT_PER_AXLE_OUT_OF_RANGE_FOR_VEHICLE_TYPE.toString());
    output.put("profileModificationResultElevationOutOfRange", VehicleProfileModificationResult.ELEVATION_OUT_OF_RANGE.toString());
    output.put("profileModificationResultGovernorSpeedOutOfRange", VehicleProfileModificationResult.GOVERNOR_SPEED_OUT_OF_RANGE.toString());
    output.put("profileModificationResultRoutingSideOfStreetTypeInvalid", VehicleProfileModificationResult.ROUTING_SIDE_OF_STREET_TYPE_INVALID.toString());

    // Alert Type
    output.put("truckWarningTypeInvalid", TruckWarning.TruckWarningType.INVALID.toString());
    // Truck warning type names, keyed truckWarningType*.
    output.put("truckWarningTypeNoUTurn", TruckWarning.TruckWarningType.NO_UTURN.toString());
    output.put("truckWarningTypeNoLeft", TruckWarning.TruckWarningType.NO_LEFT.toString());
    output.put("truckWarningTypeNoRight", TruckWarning.TruckWarningType.NO_RIGHT.toString());
    output.put("truckWarningTypeProtectedPassingExtraLane", TruckWarning.TruckWarningType.PROTECTED_OVERTAKING_EXTRA_LANE.toString());
    output.put("truckWarningTypeProtectedPassingExtraLaneRightSide", TruckWarning.TruckWarningType.PROTECTED_OVERTAKING_EXTRA_LANE_RIGHTSIDE.toString());
    output.put("truckWarningTypeProtectedPassingExtraLaneLeftSide", TruckWarning.TruckWarningType.PROTECTED_OVERTAKING_EXTRA_LANE_LEFTSIDE.toString());
    output.put("truckWarningTypeLaneMergeRight", TruckWarning.TruckWarningType.LANE_MERGE_RIGHT.toString());
    output.put("truckWarningTypeLaneMergeLeft", TruckWarning.TruckWarningType.LANE_MERGE_LEFT.toString());
    output.put("truckWarningTypeLaneMergeCenter", TruckWarning.TruckWarningType.LANE_MERGE_CENTER.toString());
    output.put("truckWarningTypeRailwayCrossingProtected", TruckWarning.TruckWarningType.RAILWAY_CROSSING_PROTECTED.toString());
    output.put("truckWarningTypeRailwayCrossingUnrotected", TruckWarning.TruckWarningType.RAILWAY_CROSSING_UNPROTECTED.toString());
    output.put("truckWarningTypeRoadNarrows", TruckWarning.TruckWarningType.ROAD_NARROWS.toString());
    output.put("truckWarningTypeSharpCurveRight", TruckWarning.TruckWarningType.SHARP_CURVE_RIGHT.toString());
    output.put("truckWarningTypeSharpCurveLeft", TruckWarning.TruckWarningType.SHARP_CURVE_LEFT.toString());
    output.put("truckWarningTypeSteepHillUpwards", TruckWarning.TruckWarningType.STEEP_HILL_UPWARDS.toString());
    output.put("truckWarningTypeSteepHillDownwards", TruckWarning.TruckWarningType.STEEP_HILL_DOWNARDS.toString());
    output.put("truckWarningTypeLateralWind", TruckWarning.TruckWarningType.LATERAL_WIND.toString());
    output.put("truckWarningTypeRiskOfGrouding", TruckWarning.TruckWarningType.RISK_OF_GROUNDING.toString());
    output.put("truckWarningTypeAccidentalHazard", TruckWarning.TruckWarningType.ACCIDENTAL_HAZARD.toString());
    output.put("truckWarningTypeTreeOverhang", TruckWarning.TruckWarningType.TREE_OVERHANG.toString());
    output.put("truckWarningTypeTruckFuelStation", TruckWarning.TruckWarningType.TRUCK_FUEL_STATION.toString());
    output.put("truckWarningTypeTruckRestaurant", TruckWarning.TruckWarningType.TRUCK_RESTAURANT.toString());
    output.put("truckWarningTypeRolloverRisk", TruckWarning.TruckWarningType.ROLLOVER_RISK.toString());
    output.put("truckWarningTypeWeighStation", TruckWarning.TruckWarningType.WEIGH_STATION.toString());

    // Dialog
    output.put("dialogMapNavigationView", UIMgr.Dialog.MAP_NAVIGATION_VIEW.toString());
    // Names that showDialog accepts.
    output.put("dialogMainMenu", UIMgr.Dialog.MAIN_MENU.toString());
    output.put("dialogDrivingMenu", UIMgr.Dialog.DRIVING_MENU.toString());
    output.put("dialogFeaturesAndUpgrades", UIMgr.Dialog.FEATURES_AND_UPGRADES.toString());
    output.put("dialogPreviewTripPlanDialog", UIMgr.Dialog.PREVIEW_TRIP_PLAN_DIALOG.toString());
    output.put("dialogPreviewTripMapDialog", UIMgr.Dialog.PREVIEW_TRIP_MAP_DIALOG.toString());
    output.put("dialogPreviewTripMapNoWidgetDialog", UIMgr.Dialog.PREVIEW_TRIP_MAP_NO_WIDGET_DIALOG.toString());
    output.put("dialogSettingsMenu", UIMgr.Dialog.SETTINGS_MENU.toString());

    // Map Regions
    output.put("mapRegionNorthAmericaAll", MapRegion.NORTH_AMERICA_North_America.toString());
    // Region names that downloadMaps and the pause, resume, cancel and delete methods accept, and
    // that mapDownloadResponse events list.
    output.put("mapRegionNorthAmericaUS", MapRegion.NORTH_AMERICA_United_States.toString());
    output.put("mapRegionNorthAmericaCanada", MapRegion.NORTH_AMERICA_Canada.toString());
    output.put("mapRegionNorthAmericaEastern", MapRegion.NORTH_AMERICA_Eastern.toString());
    output.put("mapRegionNorthAmericaSouth", MapRegion.NORTH_AMERICA_South.toString());
    output.put("mapRegionNorthAmericaMidwest", MapRegion.NORTH_AMERICA_Midwest.toString());
    output.put("mapRegionNorthAmericaPlainsRockies", MapRegion.NORTH_AMERICA_Plains_and_Rockies.toString());
    output.put("mapRegionNorthAmericaSouthwest", MapRegion.NORTH_AMERICA_Southwest.toString());
    output.put("mapRegionNorthAmericaNorthwest", MapRegion.NORTH_AMERICA_Northwest.toString());
    output.put("mapRegionNorthAmericaAlaska", MapRegion.NORTH_AMERICA_Alaska.toString());
    output.put("mapRegionNorthAmericaHawaii", MapRegion.NORTH_AMERICA_Hawaii.toString());
    output.put("mapRegionNorthAmericaPuertoRico", MapRegion.NORTH_AMERICA_Puerto_Rico.toString());
    output.put("mapRegionError", MapRegion.Error.toString());

    // MapDataListener
    output.put("mapComponentPOI", MapDataComponent.COMPONENT_POI.toString());
    // Component names for downloadMaps' second array.
    output.put("mapComponentTraffic", MapDataComponent.COMPONENT_TRAFFIC.toString());
    output.put("mapComponentSpeedLimit", MapDataComponent.COMPONENT_SPEEDLIMIT.toString());

    // Response names that the map download methods resolve with and that mapDownloadResponse
    // events carry.
    output.put("mapDownloadResponseSuccess", MapDownloadResponse.SUCCESS.toString());
    output.put("mapDownloadResponseFailureInvalidConnection", MapDownloadResponse.FAILURE_INVALID_CONNECTION.toString());
    output.put("mapDownloadResponseFailureInvalidArgument", MapDownloadResponse.FAILURE_INVALID_ARGUMENT.toString());
    output.put("mapDownloadResponseFailureManagerBusy", MapDownloadResponse.FAILURE_MANAGER_BUSY.toString());
    output.put("mapDownloadResponseFailureValidation", MapDownloadResponse.FAILURE_VALIDATION.toString());
    output.put("mapDownloadResponseFailureVersion", MapDownloadResponse.FAILURE_VERSION.toString());
    output.put("mapDownloadResponseFailureInstalled", MapDownloadResponse.FAILURE_INSTALLED.toString());
    output.put("mapDownloadResponseFailureDownloading", MapDownloadResponse.FAILURE_DOWNLOADING.toString());
    output.put("mapDownloadResponseFailureDownloaded", MapDownloadResponse.FAILURE_DOWNLOADED.toString());
    output.put("mapDownloadResponseFailurePaused", MapDownloadResponse.FAILURE_PAUSED.toString());
    output.put("mapDownloadResponseFailureCancelled", MapDownloadResponse.FAILURE_CANCELLED.toString());
    output.put("mapDownloadResponseFailureUnlicensed", MapDownloadResponse.FAILURE_UNLICENSED.toString());
    output.put("mapDownloadResponseFailureEnqueue", MapDownloadResponse.FAILURE_ENQUEUE.toString());
    output.put("mapDownloadResponseFailureInsufficientDiskSpace", MapDownloadResponse.FAILURE_INSUFFICIENT_DISK_SPACE.toString());
    output.put("mapDownloadResponseFailurePreinstalled", MapDownloadResponse.FAILURE_PREINSTALLED.toString());
    output.put("mapDownloadResponseFailedGenericError", MapDownloadResponse.FAILED_GENERIC_ERROR.toString());

    // Status names carried by mapDataUpdate events.
    output.put("downloadStatusSucceeded", DownloadStatus.SUCCEEDED.toString());
    output.put("downloadStatusUnknown", DownloadStatus.STATUS_UNKNOWN.toString());
    output.put("downloadStatusDownloading", DownloadStatus.DOWNLOADING.toString());
    output.put("downloadStatusCancelled", DownloadStatus.CANCELLED.toString());
    output.put("downloadStatusFailed", DownloadStatus.FAILED.toString());
    output.put("downloadStatusPaused", DownloadStatus.PAUSED.toString());
    output.put("downloadStatusNotInitiated", DownloadStatus.NOT_INITIATED.toString());

    // ConfigurationSetting
    output.put("configNotificationInterval", "NotificationInterval");
    // Raw configuration setting names, used as the name for getConfigValue and setConfigValue.
    output.put("configMapDownloadsWifiOnly", "WiFiOnly");
    output.put("configResumeDownloadOnStartup", "ResumeOnStartup");
    output.put("configChevronDisplay", "ChevronDisplaySetting");
    // Integer values for the configChevronDisplay setting, passed as value to setConfigValue.
    output.put("chevronDisplayNone", 0);
    output.put("chevronDisplayCurrentRoad", 1);
    output.put("chevronDisplayDestination", 2);
    output.put("chevronDisplayNearestTown", 3);
    output.put("chevronDisplayHeading", 4);
    output.put("chevronDisplayLatLon", 5);
    output.put("chevronDisplayNameAddress", 6);
    output.put("chevronDisplayNameZipcode", 7);
    output.put("chevronDisplayInsightstopNote", 8);
    output.put("chevronDisplayInsightstopCustom", 9);

    // Address geocoding error names, keyed addressError*.
    output.put("addressErrorInvalid", GeocodingError.AddressError.INVALID.toString());
    output.put("addressErrorParseNoToken", GeocodingError.AddressError.ADDR_PARSE_NOTOKEN.toString());
    output.put("addressErrorParseNoNum", GeocodingError.AddressError.ADDR_PARSE_NONUM.toString());
    output.put("addressErrorParseNoName", GeocodingError.AddressError.ADDR_PARSE_NONAME.toString());
    output.put("addressErrorParseInvalid", GeocodingError.AddressError.ADDR_PARSE_INVALID.toString());
    output.put("addressErrorCalcMultOK", GeocodingError.AddressError.ADDR_CALC_MULTOK.toString());
    output.put("addressErrorCalcNameMatch", GeocodingError.AddressError.ADDR_CALC_NAMEMATCH.toString());
    output.put("addressErrorCalcNameSpell1", GeocodingError.AddressError.ADDR_CALC_NAMESPELL_1.toString());
    output.put("addressErrorCalcNameSpell2", GeocodingError.AddressError.ADDR_CALC_NAMESPELL_2.toString());
    output.put("addressErrorCalcNameSpell3", GeocodingError.AddressError.ADDR_CALC_NAMESPELL_3.toString());
    output.put("addressErrorCalcNameSpell", GeocodingError.AddressError.ADDR_CALC_NAMESPELL.toString());
    output.put("addressErrorCalcZipMatch", GeocodingError.AddressError.ADDR_CALC_ZIPMATCH.toString());
    output.put("addressErrorCalcZipCent", GeocodingError.AddressError.ADDR_CALC_ZIPCENT.toString());
    output.put("addressErrorCalcAFXParity", GeocodingError.AddressError.ADDR_CALC_AFXPARITY.toString());
    output.put("addressErrorCalcAFXNoInput", GeocodingError.AddressError.ADDR_CALC_AFXNOINPUT.toString());
    output.put("addressErrorCalcAFXNoData", GeocodingError.AddressError.ADDR_CALC_AFXNODATA.toString());
    output.put("addressErrorCalcAFXNoMatch", GeocodingError.AddressError.ADDR_CALC_AFXNOMATCH.toString());
    output.put("addressErrorCalcAFXBad", GeocodingError.AddressError.ADDR_CALC_AFXBAD.toString());
    output.put("addressErrorCalcNumPar", GeocodingError.AddressError.ADDR_CALC_NUMPAR.toString());
    output.put("addressErrorCalcNumUnknown", GeocodingError.AddressError.ADDR_CALC_NUMUNKNOWN.toString());
    output.put("addressErrorCalcNumRange", GeocodingError.AddressError.ADDR_CALC_NUMRANGE.toString());
    output.put("addressErrorCalcTypeBad", GeocodingError.AddressError.ADDR_CALC_TYPBAD.toString());

    // Place geocoding error names, keyed placeError*.
    output.put("placeErrorInvalid", GeocodingError.PlaceError.INVALID.toString());
    output.put("placeErrorParseNoToken", GeocodingError.PlaceError.PLACE_PARSE_NOTOKEN.toString());
    output.put("placeErrorParseStateOnly", GeocodingError.PlaceError.PLACE_PARSE_STATEONLY.toString());
    output.put("placeErrorParseBadZip", GeocodingError.PlaceError.PLACE_PARSE_BADZIP.toString());
    output.put("placeErrorCalcBadState", GeocodingError.PlaceError.PLACE_CALC_BADSTATE.toString());
    output.put("placeErrorCalcBadZip", GeocodingError.PlaceError.PLACE_CALC_BADZIP.toString());
    output.put("placeErrorCalcBadCity", GeocodingError.PlaceError.PLACE_CALC_BADCITY.toString());
    output.put("placeErrorCalcStateZip", GeocodingError.PlaceError.PLACE_CALC_STATEZIP.toString());
    output.put("placeErrorCalcCityZip", GeocodingError.PlaceError.PLACE_CALC_CITYZIP.toString());
    output.put("placeErrorCalcNoExact", GeocodingError.PlaceError.PLACE_CALC_NOEXACT.toString());
    output.put("placeErrorCalcNoZips", GeocodingError.PlaceError.PLACE_CALC_NOZIPS.toString());
    output.put("placeErrorCalcNoGrids", GeocodingError.PlaceError.PLACE_CALC_NOGRIDS.toString());
    output.put("placeErrorCalcPOBoxNoAddr", GeocodingError.PlaceError.PLACE_CALC_POBOXNOADDR.toString());
    output.put("placeErrorCalcDiffAddrLatLong", GeocodingError.PlaceError.PLACE_CALC_DIFFADDRLATLONG.toString());
    output.put("placeErrorCalcBadSPLC", GeocodingError.PlaceError.PLACE_CALC_BADSPLC.toString());

    // Single Search
    output.put("singleSearchOK", SingleSearchError.OK.toString());
    // Possible values of the "error" field in a singleSearch result; singleSearchOK marks success.
    output.put("singleSearchFailureInit", SingleSearchError.FAILURE_INIT.toString());
    output.put("singleSearchFailureWebservice", SingleSearchError.FAILURE_WEBSERVICE.toString());
    output.put("singleSearchFailureConnect", SingleSearchError.FAILURE_CONNECT.toString());
    output.put("singleSearchFailureInvalidJson", SingleSearchError.FAILURE_INVALID_JSON.toString());
    output.put("singleSearchFailureNotLicensed", SingleSearchError.FAILURE_DATA_NOT_LICENSED_OR_NOT_INSTALLED.toString());
    output.put("singleSearchFailureDataNotAvailable", SingleSearchError.FAILURE_DATA_NOT_AVAILABLE_FOR_RESULT.toString());
    output.put("singleSearchFailureGeneric", SingleSearchError.FAILURE_GENERIC.toString());

    return output;
  }
}
