/*
 * Exercises CopilotModule end to end under Robolectric. Each test starts an ExampleApp.Host, which
 * binds the Copilot service and waits for initMaps. The test then calls module methods the way
 * JavaScript would, and checks promise results, emitted device events and the state left in the
 * Copilot classes. ok and rejected settle a call and assert which way it went. event polls the
 * host's event log until a match arrives, while count tallies matches without waiting. fix feeds a
 * GPS location through the shadow LocationManager and idles the main looper so listeners receive
 * it. Every test ends by stopping its host.
 */
package com.solrarex.CopilotBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.alk.cpik.Coordinate;
import com.alk.cpik.CopilotListener;
import com.alk.cpik.CopilotMgr;
import com.alk.cpik.GeocodeSearchType;
import com.alk.cpik.StopBuilder;
import com.alk.cpik.StopClickedInfo;
import com.alk.cpik.guidance.GuidanceListener;
import com.alk.cpik.guidance.TruckWarning;
import com.alk.cpik.guidance.TurnArrowImage;
import com.alk.cpik.guidance.TurnInstruction;
import com.alk.cpik.licensing.LicenseListener;
import com.alk.cpik.mapdata.MapDataListener;
import com.alk.cpik.route.RouteListener;
import com.alk.cpik.ui.MapDrawer;
import com.alk.cpik.ui.MapImageInfo;
import com.alk.cpik.ui.MapImageSet;
import com.alk.cpik.ui.UIListener;
import com.alk.cpik.ui.UIMgr;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

/** Each job of the module through CopilotPackage, joined to the stand-ins as ExampleApp joins them. */
@RunWith(RobolectricTestRunner.class)
public class CopilotModuleTest {
  /**
   * The three stops are located three different ways: by city and state, by coordinates, and by
   * zip and country. This way routes and geocode searches cover each branch of stop building.
   */
  private static final JavaOnlyMap PHILADELPHIA = JavaOnlyMap.of("name", "Depot", "city", "Philadelphia", "state", "PA");
  private static final JavaOnlyMap NEW_YORK = JavaOnlyMap.of("name", "Store", "latitude", 40.7506, "longitude", -73.9972);
  private static final JavaOnlyMap CHICAGO = JavaOnlyMap.of("name", "Plant", "zip", "60601", "country", "US");
  /**
   * The expected Philadelphia-to-Chicago leg in miles, computed from the coordinates these stops
   * are expected to resolve to. It matches serialized distances only while the default locale
   * keeps miles, since Serializers otherwise multiplies by 1.609344.
   */
  private static final double PHILADELPHIA_TO_CHICAGO = new Coordinate(39.9526, -75.1652).milesTo(new Coordinate(41.8858, -87.6181));

  private ExampleApp.Host host;
  private CopilotModule m;

  @Before
  public void start() {
    // A new Host for every test, so events, listeners and the module never carry over. start binds
    // the service and blocks until initMaps settles.
    host = new ExampleApp.Host();
    host.start();
    m = host.module;
  }

  @After
  public void stop() {
    // Stops the current host, which is the replacement host when a test swapped hosts part way, as
    // givenChannelIdIsUsedAsIs does.
    host.stop();
  }

  /**
   * host.call idles the main looper until the promise settles or ten seconds pass. Any rejection
   * then fails the test, and the resolved value is returned.
   */
  private Object ok(Consumer<Promise> call) {
    ExampleApp.JsPromise promise = host.call("", call);
    assertNull(promise.rejection);
    return promise.value;
  }

  /**
   * The reverse of ok: fails unless the promise was rejected, and returns the code and message
   * joined by a space, for example "ERROR empty license key".
   */
  private String rejected(Consumer<Promise> call) {
    ExampleApp.JsPromise promise = host.call("", call);
    assertNotNull(promise.rejection);
    return promise.rejection;
  }

  private static boolean matches(Object[] event, String name, String type) {
    // type is compared only when one is given, because the cast and get require the event's params
    // to be a map.
    return event[0].equals(name) && (type == null || type.equals(((JavaOnlyMap) event[1]).get("type")));
  }

  /** The first such event, waited for. */
  private JavaOnlyMap event(String name, String type) {
    // Scans the whole log from the start on every poll, so it returns the earliest match,
    // including events sent before this call. waitFor treats null as "not yet", so a match with
    // null params is returned as an empty map instead.
    return host.waitFor(() -> {
      for (Object[] e : host.events)
        if (matches(e, name, type)) return e[1] == null ? new JavaOnlyMap() : (JavaOnlyMap) e[1];
      return null;
    });
  }

  private long count(String name, String type) {
    // Does not wait, so it counts only what has arrived so far. Callers idle the looper, for
    // example through fix or an ok call, before counting.
    return host.events.stream().filter(e -> matches(e, name, type)).count();
  }

  private LocationManager locationManager() {
    return (LocationManager) host.activity.getSystemService(Context.LOCATION_SERVICE);
  }

  private void fix(double latitude, double longitude) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    // idle then delivers the simulated update to main-looper listeners before the caller
    // continues.
    location.setTime(System.currentTimeMillis());
    shadowOf(locationManager()).simulateLocation(location);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** addNewRoute, then calculateRoute, which returns once the engine has calculated both. */
  private JavaOnlyArray route(boolean addCurrentLocation, JavaOnlyMap... stops) {
    // The varargs become one JavaScript array. addNewRoute must resolve before calculateRoute
    // runs, because the calculation uses these stops.
    ok(p -> m.addNewRoute(JavaOnlyArray.of((Object[]) stops), "NO_PREVIEW", addCurrentLocation, p));
    ok(m::calculateRoute);
    // Legs come back as serialized maps with distance and time, one fewer than the number of
    // points routed.
    return (JavaOnlyArray) ok(m::getRouteLegs);
  }

  private static double distance(Object leg) {
    return ((JavaOnlyMap) leg).getDouble("distance");
  }

  @Test
  public void packageRegistersTheModuleWithItsConstants() {
    // A second package call builds a separate module instance. Only its count and bridge name are
    // checked; the constants come from the host's module.
    List<NativeModule> modules = new CopilotPackage().createNativeModules(host.context);
    assertEquals(1, modules.size());
    assertEquals("CopilotModule", modules.get(0).getName());
    Map<String, Object> constants = m.getConstants();
    // Each constant maps a JavaScript name to the engine's enum or setting name, spelled exactly
    // as the engine spells it.
    assertEquals("NORTH_AMERICA_Plains_and_Rockies", constants.get("mapRegionNorthAmericaPlainsRockies"));
    assertEquals("STEEP_HILL_DOWNARDS", constants.get("truckWarningTypeSteepHillDownwards"));
    assertEquals("ChevronDisplaySetting", constants.get("configChevronDisplay"));
    assertEquals(9, constants.get("chevronDisplayInsightstopCustom"));
    assertEquals("FAILURE_DATA_NOT_AVAILABLE_FOR_RESULT", constants.get("singleSearchFailureDataNotAvailable"));
    // The total pins the whole constant table, so adding or removing any exported constant fails
    // here.
    assertEquals(224, constants.size());
  }

  @Test
  public void initMapsBindsTheServiceInTheForeground() {
    NotificationManager manager = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // By now initMaps has created the default channel and started the bound service in the
    // foreground, with a notification on that channel.
    assertNotNull(manager.getNotificationChannel("DELD_Copilot_Channel"));
    Notification notification = shadowOf(host.service.get()).getLastForegroundNotification();
    assertEquals("DELD_Copilot_Channel", notification.getChannelId());
    // The drawable is looked up by name, and 0 would mean no ic_notification resource exists in
    // the app.
    int icon = host.context.getResources().getIdentifier("ic_notification", "drawable", host.context.getPackageName());
    assertNotEquals(0, icon);
    assertEquals(icon, notification.getSmallIcon().getResId());
    // Tapping the notification reopens the activity that hosts the module.
    assertEquals(host.activity.getClass().getName(),
      shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

    // A repeat initMaps settles synchronously, with no looper idling, and registers no second
    // CopilotListener, so engine events are not delivered twice.
    ExampleApp.JsPromise again = new ExampleApp.JsPromise();
    m.initMaps(again);
    assertTrue(again.settled);
    assertEquals(1, CopilotListener.listeners.size());
  }

  @Test
  public void givenChannelIdIsUsedAsIs() {
    // The old host is torn down and the default channel deleted. Its absence afterwards then shows
    // that the new host never created it.
    host.stop();
    NotificationManager manager = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.deleteNotificationChannel("DELD_Copilot_Channel");
    host = new ExampleApp.Host();
    // The id is set before start, so the notification that initMaps builds already uses it.
    host.module.setNotificationChannelId("fleet");
    host.start();
    assertEquals("fleet", shadowOf(host.service.get()).getLastForegroundNotification().getChannelId());
    assertNull(manager.getNotificationChannel("DELD_Copilot_Channel"));
  }

  @Test
  public void hostDestroyShutsDownOnce() {
    // An image set is added first so that host destruction has drawn images to clear.
    ok(p -> m.addImageSet(JavaOnlyArray.of(NEW_YORK), JavaOnlyMap.of("resource", "ic_notification"), p));
    MapDrawer drawer = UIMgr.getMapDrawer();
    // Host destruction alone must clear images, drop every engine listener and remove the
    // foreground notification.
    host.context.onHostDestroy();
    assertTrue(drawer.images.isEmpty());
    assertTrue(CopilotListener.listeners.isEmpty() && RouteListener.listeners.isEmpty() && GuidanceListener.listeners.isEmpty()
      && UIListener.listeners.isEmpty() && MapDataListener.listeners.isEmpty() && LicenseListener.listeners.isEmpty());
    assertTrue(shadowOf(host.service.get()).getNotificationShouldRemoved());
    // Later teardown calls after the host is destroyed must not unbind again: exactly one unbound
    // connection is recorded.
    m.onCatalystInstanceDestroy();
    m.stopMaps();
    assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
  }

  @Test
  public void licensing() {
    // The licensing status event arrives during start, so event finds it already in the log.
    assertEquals("ready", event("licensingStatus", null).get("status"));
    m.setLicenseKey("KEY-1");
    // A key installs the map region upgrade hook with that key, and an empty key removes the hook.
    assertEquals("KEY-1", LicenseListener.hook.mapRegionUpgradeKeyHook().getKey());
    m.setLicenseKey("");
    assertNull(LicenseListener.hook.mapRegionUpgradeKeyHook());
    // A refused activation and an empty key both reject under code ERROR, each with its own
    // message.
    assertEquals("ERROR response=REFUSED", rejected(p -> m.activateLicense("KEY-1", p)));
    assertEquals("ERROR empty license key", rejected(p -> m.activateLicense("", p)));
  }

  @Test
  public void configValuesComeBackAsSet() {
    // Read before any set, this boolean setting reports its default, false.
    assertEquals(false, ok(p -> m.getConfigValue("ResumeOnStartup", p)));
    ok(p -> m.setConfigValue(JavaOnlyMap.of("name", "WiFiOnly", "value", true), p));
    // A double sent for an integer setting comes back truncated: 2.7 reads as 2, not 3.
    ok(p -> m.setConfigValue(JavaOnlyMap.of("name", "ChevronDisplaySetting", "value", 2.7), p));
    ok(p -> m.setConfigValue(JavaOnlyMap.of("name", "Greeting", "value", "hello"), p));
    assertEquals(true, ok(p -> m.getConfigValue("WiFiOnly", p)));
    assertEquals(2, ok(p -> m.getConfigValue("ChevronDisplaySetting", p)));
    assertEquals("hello", ok(p -> m.getConfigValue("Greeting", p)));
    assertTrue(rejected(p -> m.getConfigValue("NoSuchSetting", p)).startsWith("ERROR"));
    // A null value is rejected as an invalid type, and an empty name is rejected before any
    // lookup.
    assertEquals("ERROR invalid type", rejected(p -> m.setConfigValue(JavaOnlyMap.of("name", "WiFiOnly", "value", null), p)));
    assertEquals("ERROR a setting needs a name", rejected(p -> m.setConfigValue(JavaOnlyMap.of("name", "", "value", 1), p)));

    // "all" sets every category to false, then "traffic" changes one category. Seven categories
    // are stored, with traffic true and search still false.
    ok(p -> m.allowCellularDataFor("all", false, p));
    ok(p -> m.allowCellularDataFor("traffic", true, p));
    assertEquals(7, CopilotMgr.cellularData.size());
    assertEquals(true, CopilotMgr.cellularData.get("traffic"));
    assertEquals(false, CopilotMgr.cellularData.get("search"));
  }

  @Test
  public void mapsAreDownloadedListedAndDeleted() {
    // Waits for the engine to report that initial map data may be downloaded before requesting
    // regions.
    event("mapDataStatus", "readyToDownloadInitialMapData");
    JavaOnlyArray regions = JavaOnlyArray.of("NORTH_AMERICA_Alaska", "NORTH_AMERICA_Hawaii");
    // The download promise resolves with the result name, while progress and the downloaded region
    // list arrive separately as mapDataStatus events.
    assertEquals("SUCCESS", ok(p -> m.downloadMaps(regions, JavaOnlyArray.of("COMPONENT_POI"), p)));
    assertEquals("SUCCEEDED", event("mapDataStatus", "mapDataUpdate").get("status"));
    assertEquals(regions, event("mapDataStatus", "mapDownloadResponse").get("regions"));
    // The first answer after readyToDownloadInitialMapData is empty, and only the first.
    assertEquals(0, ((JavaOnlyArray) ok(m::getInstalledMaps)).size());
    JavaOnlyArray installed = (JavaOnlyArray) ok(m::getInstalledMaps);
    assertEquals(JavaOnlyArray.of(
      JavaOnlyMap.of("region", "NORTH_AMERICA_Alaska", "description", "North America: Alaska", "components", JavaOnlyArray.of("COMPONENT_POI")),
      JavaOnlyMap.of("region", "NORTH_AMERICA_Hawaii", "description", "North America: Hawaii", "components", JavaOnlyArray.of("COMPONENT_POI"))),
      installed);
    // Control calls resolve rather than reject when the engine refuses, carrying its result name.
    // Installed regions cannot be paused or cancelled, and Canada, which was never requested,
    // gives FAILURE_INVALID_ARGUMENT.
    assertEquals("FAILURE_INSTALLED", ok(p -> m.pauseMapDownload("NORTH_AMERICA_Alaska", p)));
    assertEquals("FAILURE_INVALID_ARGUMENT", ok(p -> m.resumeMapDownload("NORTH_AMERICA_Canada", p)));
    assertEquals("FAILURE_INSTALLED", ok(p -> m.cancelMapDownload("NORTH_AMERICA_Hawaii", p)));
    assertEquals("SUCCESS", ok(p -> m.deleteMap("NORTH_AMERICA_Hawaii", p)));
    // Deleting Hawaii leaves Alaska as the only installed map.
    assertEquals(1, ((JavaOnlyArray) ok(m::getInstalledMaps)).size());
    JavaOnlyArray licensed = (JavaOnlyArray) ok(m::getLicensedMapList);
    // Licensed entries carry region and description only, with no components key.
    assertEquals(12, licensed.size());
    assertTrue(licensed.contains(JavaOnlyMap.of("region", "NORTH_AMERICA_Canada", "description", "North America: Canada")));
    // deleteCopilotData resolves true and removes every installed map.
    assertEquals(true, ok(m::deleteCopilotData));
    assertEquals(0, ((JavaOnlyArray) ok(m::getInstalledMaps)).size());
  }

  @Test
  public void mapViewReachesTheMapScreen() {
    MapDrawer drawer = UIMgr.getMapDrawer();
    // Each setter is checked through its getter or through what the map drawer received.
    ok(p -> m.setMapView("THREE_DIMENSIONAL", p));
    assertEquals("THREE_DIMENSIONAL", ok(m::getMapView));
    ok(p -> m.viewStopOnMap(CHICAGO, p));
    assertEquals("Plant", drawer.viewedStop.getName());
    // viewOnMap builds a named stop from bare coordinates and hands it to the drawer.
    ok(p -> m.viewOnMap("Yard", 40.25, -75.5, p));
    assertEquals("Yard", drawer.viewedStop.getName());
    assertEquals(40.25, drawer.viewedStop.getLatitude(), 0);
    // Corners go top-left then bottom-right: north 41, west -76, south 39, east -74. Passing them
    // the other way round is rejected.
    ok(p -> m.setMapFrame(41, -76, 39, -74, p));
    assertEquals(39, drawer.frame[1].getLatitude(), 0);
    assertEquals("ERROR frame corners must be top-left and bottom-right", rejected(p -> m.setMapFrame(39, -74, 41, -76, p)));
    // Locking to the chevron clears the frame that was set just before.
    assertEquals(true, ok(m::lockToChevron));
    assertNull(drawer.frame);
    // setMapMode takes no promise, so the promise from getMapMode is what the test waits on.
    m.setMapMode("NIGHT");
    assertEquals("NIGHT", ok(m::getMapMode));
    ok(p -> m.setPOIDisplaySetting("ALWAYS", p));
    assertEquals("ALWAYS", ok(m::getPOIDisplaySetting));
    ok(m::showNavigationView);
    // The event for showing navigation carries the current view mode, here the 3D view set
    // earlier.
    assertEquals("THREE_DIMENSIONAL", event("uiStatus", "showNavigationScreen").get("view"));
    m.showDialog("MAIN_MENU");
    // Opening a dialog takes the user off the navigation screen.
    event("uiStatus", "leaveNavigationScreen");
  }

  @Test
  public void imageSetsAreDrawnAndCleared() {
    JavaOnlyMap image = JavaOnlyMap.of("resource", "ic_notification");
    // Indices continue across calls. Two images get 0 and 1, and the next set's single image gets
    // 2.
    assertEquals(JavaOnlyArray.of(0, 1), ok(p -> m.addImageSet(JavaOnlyArray.of(NEW_YORK, CHICAGO), image, p)));
    assertEquals(JavaOnlyArray.of(2), ok(p -> m.addImageSet(JavaOnlyArray.of(NEW_YORK), image, p)));
    MapImageSet set = UIMgr.getMapDrawer().images.get(0);
    assertNotNull(set.getBitmap());
    // The second image of the first set sits at Chicago's resolved latitude.
    assertEquals(41.8858, set.getImages().get(1).getCoordinate().getLatitude(), 0);
    // An unknown drawable name is rejected instead of drawing a set with no bitmap.
    assertEquals("ERROR image set search has no bitmap",
      rejected(p -> m.addImageSet(JavaOnlyArray.of(NEW_YORK), JavaOnlyMap.of("resource", "no_such_image"), p)));
    ok(m::clearImageSets);
    assertTrue(UIMgr.getMapDrawer().images.isEmpty());
  }

  @Test
  public void speechIsSpokenUnlessMuted() {
    // Speech goes through Android TextToSpeech, whose shadow keeps the last text spoken.
    m.playSpeech("Turn left", 1, true, false);
    TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    assertEquals("Turn left", shadowOf(tts).getLastSpokenText());
    m.playSpeechSample(3);
    assertEquals("This is voice sample 3.", shadowOf(tts).getLastSpokenText());
    // Muting stops speech that is playing, and text played while muted is never spoken. After
    // unmuting, the last spoken text is still the sample.
    m.setVoiceMuted(true);
    assertEquals(true, ok(m::getVoiceMuted));
    assertTrue(shadowOf(tts).isStopped());
    m.playSpeech("Turn right", 1, true, false);
    m.setVoiceMuted(false);
    assertEquals("This is voice sample 3.", shadowOf(tts).getLastSpokenText());
  }

  @Test
  public void geocodeSearchFollowsMakeStopsKeyOrder() {
    // Latitude and longitude win over city and state, which stay on the stop.
    JavaOnlyMap stop = (JavaOnlyMap) ((JavaOnlyArray) ok(p -> m.geocodeSearch(JavaOnlyMap.of("name", "Dock", "id", 12.0,
      "latitude", 40.5, "longitude", -80.25, "city", "Chicago", "state", "IL", "isDestination", false), p))).get(0);
    // The id 12.0 comes back as the string "12", and unset string fields come back as empty
    // strings. phoneNumber is present, so geocodeSearch asks Serializers.stop for it.
    assertEquals(JavaOnlyMap.of("name", "Dock", "id", "12", "latitude", 40.5, "longitude", -80.25, "streetAddress", "",
      "city", "Chicago", "state", "IL", "zip", "", "county", "", "country", "", "note", "", "isDestination", false, "phoneNumber", ""), stop);
    // A city-and-state or zip-and-country search fills in the fields the input lacked.
    assertEquals("19103", ((JavaOnlyMap) ((JavaOnlyArray) ok(p -> m.geocodeSearch(PHILADELPHIA, p))).get(0)).get("zip"));
    assertEquals("Chicago", ((JavaOnlyMap) ((JavaOnlyArray) ok(p -> m.geocodeSearch(CHICAGO, p))).get(0)).get("city"));
    // A MULTI_MATCH search still returns one result by default. maxResults 5 lets two through.
    JavaOnlyMap anyP = JavaOnlyMap.of("name", "P", "city", "P", "state", "PA", "searchType", "MULTI_MATCH");
    assertEquals(1, ((JavaOnlyArray) ok(p -> m.geocodeSearch(anyP, p))).size());
    anyP.put("maxResults", 5);
    assertEquals(2, ((JavaOnlyArray) ok(p -> m.geocodeSearch(anyP, p))).size());
    // A missing name or an incomplete set of location keys is rejected with E_GEOCODE_ERROR and
    // the reason. An unknown city is rejected with the engine's error name.
    assertEquals("E_GEOCODE_ERROR Params object must contain name", rejected(p -> m.geocodeSearch(JavaOnlyMap.of("city", "Chicago", "state", "IL"), p)));
    assertEquals("E_GEOCODE_ERROR Params object must contain latitude & longitude or city & state or country & zip",
      rejected(p -> m.geocodeSearch(JavaOnlyMap.of("name", "Nowhere", "city", "Chicago"), p)));
    assertEquals("E_GEOCODE_ERROR PLACE_CALC_BADCITY", rejected(p -> m.geocodeSearch(JavaOnlyMap.of("name", "X", "city", "Atlantis", "state", "PA"), p)));
  }

  @Test
  public void routesAreCalculatedBetweenTheStops() {
    // The module reports it is ready for stops before any route is added.
    assertEquals(true, ok(m::isReadyToAddStops));
    JavaOnlyArray legs = route(false, PHILADELPHIA, CHICAGO);
    assertEquals(1, legs.size());
    assertEquals(PHILADELPHIA_TO_CHICAGO, distance(legs.get(0)), 1e-9);
    // With two stops, the alternate route in the routeCalculation event matches the only leg's
    // distance.
    assertEquals(PHILADELPHIA_TO_CHICAGO, event("routeStatus", "routeCalculation").getMap("alternateRouteInfo").getDouble("distance"), 1e-9);
    // Checked right after the first route, this count pins how many completion events one
    // calculateRoute produces.
    assertEquals(2, count("routeStatus", "completeRouteCalculation"));
    // selectAlternateRoute resolves the string "true", not a boolean.
    assertEquals("true", ok(p -> m.selectAlternateRoute(0, p)));

    // This fix becomes the current location. addCurrentLocation then prepends it, so the first of
    // two legs runs from here to Philadelphia.
    fix(40.4406, -79.9959);
    legs = route(true, PHILADELPHIA, CHICAGO);
    assertEquals(2, legs.size());
    assertEquals(new Coordinate(40.4406, -79.9959).milesTo(new Coordinate(39.9526, -75.1652)), distance(legs.get(0)), 1e-9);

    // Latitude 95 lies outside -90 to 90, so the calculation fails, and the failure event names
    // the bad stop.
    route(false, PHILADELPHIA, JavaOnlyMap.of("name", "Off the map", "latitude", 95.0, "longitude", 0.0));
    assertEquals("Off the map", event("routeStatus", "failedRouteCalculation").get("badStopName"));
    m.clearRoute();
    // clearRoute leaves no legs, and getRouteLegs resolves an empty array.
    assertEquals(0, ((JavaOnlyArray) ok(m::getRouteLegs)).size());
  }

  @Test
  public void navigationFollowsGPSFixes() {
    route(false, PHILADELPHIA, CHICAGO);
    fix(40.0, -80.0);
    // A fix mid-route sends the position, then a remaining-distance update measured by milesTo to
    // Chicago.
    assertEquals(JavaOnlyMap.of("latitude", 40.0, "longitude", -80.0), event("positionUpdated", null));
    assertEquals(true, ok(m::isReceivingGPSSignal));
    double left = new Coordinate(40.0, -80.0).milesTo(new Coordinate(41.8858, -87.6181));
    assertEquals(left, event("navigationStatus", "distanceToDestUpdated").getDouble("distance"), 1e-9);
    JavaOnlyMap info = (JavaOnlyMap) ok(m::getNavigationInfo);
    assertEquals(left, info.getDouble("distanceToDest"), 1e-9);
    // Remaining time is only checked to be positive, since its exact value depends on the engine's
    // speeds.
    assertTrue(info.getDouble("timeToDest") > 0);

    // While paused, fixes send no distance updates, so the count stays at one.
    m.pauseNavigation();
    fix(41.0, -84.0);
    assertEquals(1, count("navigationStatus", "distanceToDestUpdated"));
    m.resumeNavigation();
    fix(41.8858, -87.6181);
    // A fix on Chicago's coordinates reports arrival at the final stop, with that stop serialized.
    JavaOnlyMap arrived = event("navigationStatus", "arrivedAt");
    assertEquals(true, arrived.get("isFinalStop"));
    assertEquals("Plant", arrived.getMap("stop").getString("name"));

    // positionLost is sent on a change into no fix, not again while there is none.
    shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    shadowOf(Looper.getMainLooper()).idle();
    // Suspending while there is already no fix is the repeat case that must not send positionLost
    // again.
    m.suspendModule();
    assertEquals(1, count("positionLost", null));
    // With the provider off, the module reports no GPS signal.
    assertEquals(false, ok(m::isReceivingGPSSignal));
  }

  @Test
  public void routingProfilesListRefusedOptions() {
    // Refusals come back inside the resolved value, not as a rejection. Three of the AUTO
    // profile's options are refused, each with its reason.
    assertEquals(JavaOnlyArray.of("FAILED_OPTION_NOT_SUPPORTED_FOR_VEHICLE_TYPE", "FAILED_OPTION_NOT_SUPPORTED_FOR_VEHICLE_TYPE",
      "LENGTH_OUT_OF_RANGE_FOR_VEHICLE_TYPE"), ok(p -> m.setRoutingProfile("car", JavaOnlyMap.of("vehicleType", "AUTO",
      "truck53FootRouting", true, "hazmatType", "GENERAL", "ferriesDiscouraged", true, "vehicleLength", 60.0), p)));
    // A metric profile with no vehicleType is accepted with nothing refused.
    assertEquals(JavaOnlyArray.of(), ok(p -> m.addRoutingProfile("truck", JavaOnlyMap.of("metric", true,
      "governorSpeedLimit", 96.0, "vehicleHeight", 4.1, "vehicleTotalWeight", 36000.0), p)));
    assertEquals("ERROR Invalid vehicleType", rejected(p -> m.addRoutingProfile("bad", JavaOnlyMap.of("vehicleType", "INVALID"), p)));

    JavaOnlyMap truck = null;
    // Picks the saved profile by name out of every profile the module returns.
    for (Object profile : (JavaOnlyArray) ok(m::getVehicleRoutingProfiles))
      if (((JavaOnlyMap) profile).get("name").equals("truck")) truck = (JavaOnlyMap) profile;
    assertEquals("TRUCK_LIGHT_DUTY", truck.get("vehicleType"));
    // Profiles read back in imperial units: 96 km/h is about 59.65 mph, 4.1 m about 13.45 ft, and
    // 36000 kg about 79366 lb.
    assertEquals(96 / 1.609344, truck.getDouble("governorSpeedLimit"), 1e-9);
    assertEquals(4.1 / 0.3048, truck.getDouble("vehicleHeight"), 1e-9);
    assertEquals(36000 / 0.45359237, truck.getDouble("vehicleTotalWeight"), 1e-9);
  }

  @Test
  public void backgroundRouteCalculatorRoutesEachSegmentFromTheCurrentLocation() {
    // This fix sets the current location before the segments are routed.
    fix(40.4406, -79.9959);
    JavaOnlyArray segments = (JavaOnlyArray) ok(p -> m.backgroundRouteCalculator(JavaOnlyArray.of(
      JavaOnlyMap.of("profile", null, "locations", JavaOnlyArray.of(PHILADELPHIA, NEW_YORK), "userValue", 7),
      JavaOnlyMap.of("profile", JavaOnlyMap.of("vehicleType", "TRUCK_HEAVY_DUTY"), "locations", JavaOnlyArray.of(CHICAGO), "userValue", 8)), p));
    JavaOnlyMap first = (JavaOnlyMap) segments.get(0), second = (JavaOnlyMap) segments.get(1);
    // Each result carries its segment's userValue back, so JavaScript can match results to
    // requests.
    assertEquals(7, first.get("userValue"));
    // A null profile gives no profileResults key. A given profile gives a list of refused options,
    // empty for the second segment.
    assertNull(first.get("profileResults"));
    JavaOnlyArray legs = (JavaOnlyArray) first.get("legs");
    assertEquals(1, legs.size());
    assertEquals(new Coordinate(39.9526, -75.1652).milesTo(new Coordinate(40.7506, -73.9972)), distance(legs.get(0)), 1e-9);
    // The second segment, with a single location, yields no legs.
    assertEquals(JavaOnlyMap.of("legs", JavaOnlyArray.of(), "userValue", 8, "profileResults", JavaOnlyArray.of()), second);

    // A location without a name fails the whole call under code ERROR, with the geocode message.
    assertEquals("ERROR Params object must contain name", rejected(p -> m.backgroundRouteCalculator(JavaOnlyArray.of(
      JavaOnlyMap.of("profile", null, "locations", JavaOnlyArray.of(JavaOnlyMap.of("city", "Chicago")), "userValue", 9)), p)));
  }

  @Test
  public void singleSearchRunsOneAtATime() {
    // singleSearch needs singleSearchInit and its singleSearchReady event first.
    assertEquals("ERROR single search is not initialized", rejected(p -> m.singleSearch("Portland", p)));
    ok(m::singleSearchInit);
    event("routeStatus", "singleSearchReady");
    // The latch blocks the engine thread with a queued task, so the first search stays pending. A
    // second call in the meantime is rejected with E_BUSY instead of queuing.
    CountDownLatch gate = new CountDownLatch(1);
    CopilotMgr.runOnEngine(() -> {
      try { gate.await(); } catch (InterruptedException ex) {}
    });
    ExampleApp.JsPromise first = new ExampleApp.JsPromise();
    m.singleSearch("Portland", first);
    assertEquals("E_BUSY singleSearch is not reentrant", rejected(p -> m.singleSearch("Chicago", p)));
    gate.countDown();
    // Releasing the latch lets the first search run, and its result reports error OK with two
    // stops.
    JavaOnlyMap found = (JavaOnlyMap) host.waitFor(() -> first.value);
    assertEquals("OK", found.get("error"));
    assertEquals(2, ((JavaOnlyArray) found.get("stops")).size());
  }

  @Test
  public void engineEventsCarryTheirValues() throws Exception {
    // Calls every registered listener directly, the way the engine would, to check the payloads
    // the module emits for each callback.
    for (GuidanceListener l : GuidanceListener.listeners) {
      l.onTruckWarningUpdate(new TruckWarning(TruckWarning.TruckWarningType.WEIGH_STATION, 1.5));
      l.onTurnInstructionEvent(new TurnInstruction(TurnArrowImage.TURN_LEFT, "Main St", 0.25));
    }
    for (UIListener l : UIListener.listeners) l.onMapImageTouchEvent(new MapImageInfo(4, new Coordinate(40, -75)));
    StopBuilder builder = StopBuilder.fromCityAndState("Chicago", "IL");
    builder.setName("Plant");
    // A geocoded stop is clicked, so the event's stop carries the zip that the search resolved.
    StopClickedInfo clicked = new StopClickedInfo(builder.geocode(GeocodeSearchType.BEST_MATCH).get(0));
    for (CopilotListener l : CopilotListener.listeners) l.onMapStopClicked(clicked);
    // Under a locale that keeps miles, the 1.5-mile warning distance passes through unchanged.
    assertEquals(JavaOnlyMap.of("type", "WEIGH_STATION", "distance", 1.5), event("navigationStatus", "truckWarningUpdate").get("warning"));
    assertEquals(JavaOnlyMap.of("image", "TURN_LEFT", "roadName", "Main St", "distance", 0.25), event("navigationStatus", "maneuverUpdated").get("current"));
    assertEquals(JavaOnlyMap.of("id", 4, "latitude", 40.0, "longitude", -75.0), event("uiStatus", "mapImageTouchEvent").get("mapImage"));
    assertEquals("60601", event("uiStatus", "mapStopClicked").getMap("stop").getString("zip"));
  }
}
