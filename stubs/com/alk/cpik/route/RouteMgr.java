// Stand-in for the navigation SDK's RouteMgr: keeps the trip and calculates it on the engine's own
// thread. Legs are great-circle miles, timed at the active profile's governor speed or a default.
package com.alk.cpik.route;

import com.alk.cpik.Coordinate;
import com.alk.cpik.CopilotException;
import com.alk.cpik.CopilotMgr;
import com.alk.cpik.Stop;
import com.alk.cpik.StopList;
import com.alk.cpik.guidance.GuidanceMgr;
import com.alk.cpik.guidance.PositionInfo;
import com.alk.cpik.route.RouteEnums.AddStopPurpose;
import com.alk.cpik.route.RouteEnums.RoutePreviewMode;
import com.alk.cpik.route.RouteEnums.RoutingProfileAdditionResult;
import com.alk.cpik.route.RouteListener.GPSStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouteMgr {
  private static final double DEFAULT_MPH = 55;
  private static volatile StopList trip = new StopList();
  private static volatile List<Leg> legs = new ArrayList<>();
  /** Index of the trip's stop that the vehicle heads for; the first stop is where it sets off. */
  private static volatile int next = 1;
  private static volatile GPSStatus gpsStatus = GPSStatus.NO_FIX;
  private static final Map<String, VehicleRoutingProfile> profiles = new LinkedHashMap<>();
  private static volatile VehicleRoutingProfile active;

  public static boolean isCopilotReadyToAddStops() { return CopilotMgr.isStarted(); }

  public static boolean isReceivingGPSSignal() { return gpsStatus != GPSStatus.NO_FIX; }

  public static void setGPSStatus(GPSStatus status) {
    gpsStatus = status;
    for (RouteListener l : RouteListener.listeners) l.onGPSFixChanged(status);
  }

  public static void addStops(AddStopPurpose purpose, StopList stops, RoutePreviewMode previewMode) throws CopilotException {
    CopilotMgr.checkStarted();
    StopList newTrip = new StopList();
    if (purpose != AddStopPurpose.NEW_TRIP) newTrip.addAll(trip);
    newTrip.addAll(stops);
    trip = newTrip;
    legs = new ArrayList<>();
    CopilotMgr.runOnEngine(RouteMgr::calculate);
  }

  /** Calculates the trip again and returns when done. */
  public static void calculateRoute() {
    try {
      CopilotMgr.runOnEngine(RouteMgr::calculate).get();
    } catch (Exception ex) {}
  }

  private static void calculate() {
    for (RouteListener l : RouteListener.listeners) l.onStartRouteCalculation();
    StopList stops = trip;
    List<Leg> result = new ArrayList<>();
    double miles = 0, hours = 0;
    for (int i = 0; i < stops.size(); i++) {
      if (!coordinate(stops.get(i)).isValid()) {
        for (RouteListener l : RouteListener.listeners) l.onFailedRouteCalculation(Math.max(i - 1, 0), stops.get(i));
        return;
      }
      if (i == 0) continue;
      Leg leg = leg(coordinate(stops.get(i - 1)), coordinate(stops.get(i)));
      result.add(leg);
      miles += leg.getDistance();
      hours += leg.getTime();
    }
    legs = result;
    next = 1;
    AlternateRouteInfo info = new AlternateRouteInfo(miles, hours);
    for (RouteListener l : RouteListener.listeners) l.onRouteCalculation(info);
    for (RouteListener l : RouteListener.listeners) l.onCompleteRouteCalculation();
  }

  private static Coordinate coordinate(Stop stop) { return new Coordinate(stop.getLatitude(), stop.getLongitude()); }

  private static Leg leg(Coordinate from, Coordinate to) {
    VehicleRoutingProfile profile = active;
    double governor = profile == null ? 0 : profile.getGovernorSpeedLimit().getMPH();
    double miles = from.milesTo(to);
    return new Leg(miles, miles / (governor > 0 ? governor : DEFAULT_MPH));
  }

  /** With fromPosition, only the legs ahead, the first from the last GPS fix to the next stop. */
  public static List<Leg> getRouteLegs(boolean fromPosition) {
    List<Leg> all = legs;
    if (!fromPosition) return new ArrayList<>(all);
    List<Leg> ahead = new ArrayList<>(all.subList(Math.min(next - 1, all.size()), all.size()));
    PositionInfo at = GuidanceMgr.getCurrentPosition();
    Stop heading = getNextStop();
    if (at != null && heading != null) ahead.set(0, leg(at.getPosition(), coordinate(heading)));
    return ahead;
  }

  /** The stop the vehicle heads for on the calculated trip, or null. */
  public static Stop getNextStop() {
    StopList stops = trip;
    return legs.isEmpty() || next >= stops.size() ? null : stops.get(next);
  }

  /** Moves on from the next stop; true when that was the final one. */
  public static boolean passStop() { return ++next >= trip.size(); }

  public static Boolean selectAlternateRoute(int index) { return index == 0 && !legs.isEmpty(); }

  public static void removeAllStops() throws CopilotException {
    CopilotMgr.checkStarted();
    trip = new StopList();
    legs = new ArrayList<>();
  }

  public static synchronized RoutingProfileAdditionResult addVehicleRoutingProfile(VehicleRoutingProfile profile, boolean overwrite) {
    if (!overwrite && profiles.containsKey(profile.getName())) return RoutingProfileAdditionResult.FAILED_PROFILE_EXISTS;
    profiles.put(profile.getName(), profile);
    return RoutingProfileAdditionResult.SUCCESS;
  }

  public static void setActiveVehicleRoutingProfile(VehicleRoutingProfile profile) { active = profile; }

  public static synchronized List<VehicleRoutingProfile> getVehicleRoutingProfiles() { return new ArrayList<>(profiles.values()); }
}
