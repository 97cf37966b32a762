/*
 * Converts Copilot engine objects into fresh React Native maps for JavaScript, one new map per
 * call with no state shared between calls. Every distance passes through getDistanceMultiplier,
 * which reads the default locale each time it is called, so a locale change affects the next map
 * built. mapInfo builds on mapRegionWithDescription and adds a components array. Engine enums are
 * written with toString, so JavaScript receives the same names it sends back. The routing profile
 * writes each measurement in one unit system, chosen by a flag that is stored alongside the
 * values.
 */
package com.solrarex.CopilotBridge;

import com.alk.cpik.Stop;
import com.alk.cpik.guidance.TruckWarning;
import com.alk.cpik.guidance.TurnInstruction;
import com.alk.cpik.mapdata.MapDataComponent;
import com.alk.cpik.mapdata.MapInfo;
import com.alk.cpik.mapdata.MapRegion;
import com.alk.cpik.route.AlternateRouteInfo;
import com.alk.cpik.route.Leg;
import com.alk.cpik.route.VehicleDimensions;
import com.alk.cpik.route.VehicleRoutingProfile;
import com.alk.cpik.ui.MapImageInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Arrays;
import java.util.Locale;

/**
 * Turns Copilot objects into maps for JavaScript. Keys mirror what CopilotModule reads, so a stop or
 * a profile that comes out can be passed back in. Enums come out as their names.
 */
class Serializers {
  /**
   * Copilot gives distances in miles. They stay miles where the country uses miles, and become
   * kilometers elsewhere.
   */
  static double getDistanceMultiplier() {
    // The multiplier is not cached. With a locale country of DE, a 10-mile leg becomes 10 ×
    // 1.609344 = 16.09344. With US it stays 10.
    return Arrays.asList("US", "GB", "LR", "MM").contains(Locale.getDefault().getCountry()) ? 1.0 : 1.609344;
  }

  /** The keys makeStop takes, so the stop can be passed back to addNewRoute. */
  static WritableMap stop(Stop stop, boolean addPhoneNumber) {
    // Getter results go in unchanged, so the field names here must stay in step with the keys that
    // makeStop reads back.
    WritableMap map = Arguments.createMap();
    map.putString("name", stop.getName());
    map.putString("id", stop.getID());
    map.putDouble("latitude", stop.getLatitude());
    map.putDouble("longitude", stop.getLongitude());
    map.putString("streetAddress", stop.getStreetAddress());
    map.putString("city", stop.getCity());
    map.putString("state", stop.getState());
    map.putString("zip", stop.getPostalCode());
    map.putString("county", stop.getCounty());
    map.putString("country", stop.getCountry());
    map.putString("note", stop.getNote());
    map.putBoolean("isDestination", stop.isDestination());
    // The key is added only when the caller asks for it. Otherwise it is absent from the map, not
    // written as an empty value.
    if (addPhoneNumber)
      map.putString("phoneNumber", stop.getPhoneNumber());
    return map;
  }

  /** Time is in hours. */
  static WritableMap leg(Leg leg) {
    WritableMap map = Arguments.createMap();
    // Only distance is converted. Time passes through unchanged.
    map.putDouble("distance", leg.getDistance() * getDistanceMultiplier());
    map.putDouble("time", leg.getTime());
    return map;
  }

  static WritableMap alternateRouteInfo(AlternateRouteInfo info) {
    WritableMap map = Arguments.createMap();
    // Same keys and units as leg, so JavaScript can compare an alternative route directly with the
    // legs.
    map.putDouble("distance", info.getDistance() * getDistanceMultiplier());
    map.putDouble("time", info.getTime());
    return map;
  }

  static WritableMap alert(TruckWarning warning) {
    WritableMap map = Arguments.createMap();
    // The type goes out as its enum name, for example WEIGH_STATION. Under a locale that keeps
    // miles, a 1.5-mile distance stays 1.5.
    map.putString("type", warning.getType().toString());
    map.putDouble("distance", warning.getDistance() * getDistanceMultiplier());
    return map;
  }

  static WritableMap turnInstruction(TurnInstruction instruction) {
    WritableMap map = Arguments.createMap();
    // The arrow is sent by its enum name, such as TURN_LEFT, and the distance is converted like a
    // leg distance.
    map.putString("image", instruction.getTurnImage().toString());
    map.putString("roadName", instruction.getRoadName());
    map.putDouble("distance", instruction.getDistance() * getDistanceMultiplier());
    return map;
  }

  static WritableMap mapImageInfo(MapImageInfo info) {
    WritableMap map = Arguments.createMap();
    // The coordinate is flattened into top-level latitude and longitude keys, matching the shape
    // of stop.
    map.putInt("id", info.getID());
    map.putDouble("latitude", info.getCoordinate().getLatitude());
    map.putDouble("longitude", info.getCoordinate().getLongitude());
    return map;
  }

  static WritableMap mapInfo(MapInfo info) {
    // Starts from the region map and adds each component's name, giving for example region
    // NORTH_AMERICA_Alaska, its description, and components [COMPONENT_POI].
    WritableMap map = mapRegionWithDescription(info.getRegion());
    WritableArray components = Arguments.createArray();
    for (MapDataComponent component : info.getComponents())
      components.pushString(component.toString());
    map.putArray("components", components);
    return map;
  }

  static WritableMap mapRegionWithDescription(MapRegion region) {
    WritableMap map = Arguments.createMap();
    // region is the enum name that the map calls, such as deleteMap, take back. description is the
    // readable label.
    map.putString("region", region.toString());
    map.putString("description", region.getDescription());
    return map;
  }

  /**
   * The option keys addRoutingProfileImpl reads. Metric gives meters, km/h and kilograms; imperial
   * gives feet, mph and pounds.
   */
  static WritableMap vehicleRoutingProfile(VehicleRoutingProfile profile, boolean metric) {
    WritableMap map = Arguments.createMap();
    map.putString("name", profile.getName());
    map.putString("vehicleType", profile.getVehicleType().toString());
    // The flag travels with the numbers, so a profile passed back in is read in the same units it
    // was written in.
    map.putBoolean("metric", metric);
    map.putBoolean("truck53FootRouting", profile.get53FootRouting());
    map.putBoolean("ferriesDiscouraged", profile.getDiscouragedFerries());
    // The ternaries below all choose their unit from this one flag. For example, a 4.1 m height
    // reads 4.1 when metric and about 13.45 ft when not.
    map.putDouble("elevationDiscouragedAbove", metric
      ? profile.getElevationDiscouragedAbove().getMeters()
      : profile.getElevationDiscouragedAbove().getFeet());
    map.putBoolean("favorStateAndNationalNetwork", profile.getFavorStateAndNationalNetwork());
    map.putString("hazmatType", profile.getHazmatType().toString());
    map.putDouble("governorSpeedLimit", metric
      ? profile.getGovernorSpeedLimit().getKPH()
      : profile.getGovernorSpeedLimit().getMPH());
    map.putBoolean("internationalBordersOpen", profile.getInternationalBordersOpen());
    map.putBoolean("propaneRestricted", profile.getPropaneRestricted());
    map.putString("routingType", profile.getRoutingType().toString());
    map.putString("tollRoadUsage", profile.getTollRoadUsage().toString());

    // All five measurements below come from this one VehicleDimensions object.
    VehicleDimensions dimensions = profile.getVehicleDimensions();
    map.putDouble("vehicleHeight", metric ? dimensions.getHeight().getMeters() : dimensions.getHeight().getFeet());
    map.putDouble("vehicleWidth", metric ? dimensions.getWidth().getMeters() : dimensions.getWidth().getFeet());
    map.putDouble("vehicleLength", metric ? dimensions.getLength().getMeters() : dimensions.getLength().getFeet());
    map.putDouble("vehicleTotalWeight", metric
      ? dimensions.getTotalWeight().getKilograms()
      : dimensions.getTotalWeight().getPounds());
    // Uses the same kilogram or pound split as total weight. For example, 36000 kg reads as about
    // 79366 lb when metric is false.
    map.putDouble("vehicleWeightPerAxle", metric
      ? dimensions.getWeightPerAxle().getKilograms()
      : dimensions.getWeightPerAxle().getPounds());
    return map;
  }
}
