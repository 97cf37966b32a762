// Stand-in for the navigation SDK's VehicleRoutingProfile: setters refuse what the vehicle type does
// not allow and values out of plain ranges, keeping the value they had.
package com.alk.cpik.route;

import com.alk.cpik.DistanceUnit;
import com.alk.cpik.SpeedUnit;
import com.alk.cpik.route.RouteEnums.HazmatType;
import com.alk.cpik.route.RouteEnums.RoutingType;
import com.alk.cpik.route.RouteEnums.TollRoads;
import com.alk.cpik.route.RouteEnums.VehicleProfileModificationResult;
import com.alk.cpik.route.RouteEnums.VehicleType;

import java.util.ArrayList;
import java.util.List;

import static com.alk.cpik.route.RouteEnums.VehicleProfileModificationResult.*;

public class VehicleRoutingProfile {
  /** Largest length, width and height in meters, total weight and weight per axle in kilograms. */
  private static final double[] CAR_LIMITS = {8, 2.6, 3, 4000, 2500}, LIMITS = {40, 3, 5, 60000, 20000};
  private static final VehicleProfileModificationResult[] OUT_OF_RANGE = {LENGTH_OUT_OF_RANGE_FOR_VEHICLE_TYPE,
    WIDTH_OUT_OF_RANGE_FOR_VEHICLE_TYPE, HEIGHT_OUT_OF_RANGE_FOR_VEHICLE_TYPE, TOTAL_WEIGHT_OUT_OF_RANGE_FOR_VEHICLE_TYPE,
    WEIGHT_PER_AXLE_OUT_OF_RANGE_FOR_VEHICLE_TYPE};

  private final String name;
  private final VehicleType vehicleType;
  private boolean route53Foot, ferriesDiscouraged, favorStateAndNationalNetwork, internationalBordersOpen = true, propaneRestricted;
  private DistanceUnit elevationDiscouragedAbove = DistanceUnit.fromMeters(0);
  /** Zero is no governor. */
  private SpeedUnit governorSpeedLimit = SpeedUnit.fromKPH(0);
  private HazmatType hazmatType = HazmatType.NONE;
  private RoutingType routingType = RoutingType.QUICKEST;
  private TollRoads tollRoadUsage = TollRoads.NO_RESTRICTION;
  private VehicleDimensions dimensions = new VehicleDimensions();

  private VehicleRoutingProfile(String name, VehicleType vehicleType) { this.name = name; this.vehicleType = vehicleType; }

  public static VehicleRoutingProfile createNewProfile(String name, VehicleType vehicleType) { return new VehicleRoutingProfile(name, vehicleType); }

  /** Truck-only options may be switched off on any vehicle, and on only on a truck. */
  private VehicleProfileModificationResult truckOnly(boolean on) {
    return on && !vehicleType.name().startsWith("TRUCK") ? FAILED_OPTION_NOT_SUPPORTED_FOR_VEHICLE_TYPE : SUCCESS;
  }

  public VehicleProfileModificationResult set53FootRouting(boolean on) {
    VehicleProfileModificationResult r = truckOnly(on);
    if (r == SUCCESS) route53Foot = on;
    return r;
  }

  public VehicleProfileModificationResult setHazmatType(HazmatType type) {
    VehicleProfileModificationResult r = truckOnly(type != HazmatType.NONE);
    if (r == SUCCESS) hazmatType = type;
    return r;
  }

  public VehicleProfileModificationResult setPropaneRestricted(boolean on) {
    VehicleProfileModificationResult r = truckOnly(on);
    if (r == SUCCESS) propaneRestricted = on;
    return r;
  }

  public VehicleProfileModificationResult setElevationDiscouragedAbove(DistanceUnit elevation) {
    if (elevation.getMeters() < 0 || elevation.getMeters() > 9000) return ELEVATION_OUT_OF_RANGE;
    elevationDiscouragedAbove = elevation;
    return SUCCESS;
  }

  public VehicleProfileModificationResult setGovernorSpeedLimit(SpeedUnit speed) {
    if (speed.getKPH() < 0 || speed.getKPH() > 160) return GOVERNOR_SPEED_OUT_OF_RANGE;
    governorSpeedLimit = speed;
    return SUCCESS;
  }

  public VehicleProfileModificationResult setDiscouragedFerries(boolean on) { ferriesDiscouraged = on; return SUCCESS; }
  public VehicleProfileModificationResult setFavorStateAndNationalNetwork(boolean on) { favorStateAndNationalNetwork = on; return SUCCESS; }
  public VehicleProfileModificationResult setInternationalBordersOpen(boolean open) { internationalBordersOpen = open; return SUCCESS; }
  public VehicleProfileModificationResult setRoutingType(RoutingType type) { routingType = type; return SUCCESS; }
  public VehicleProfileModificationResult setTollRoadUsage(TollRoads usage) { tollRoadUsage = usage; return SUCCESS; }

  public VehicleDimensions getVehicleDimensions() { return dimensions.copy(); }

  /** One result a dimension: length, width, height, total weight, weight per axle. Kept only if all pass. */
  public List<VehicleProfileModificationResult> setVehicleDimensions(VehicleDimensions d) {
    double[] limits = vehicleType == VehicleType.AUTO ? CAR_LIMITS : LIMITS;
    double[] values = {d.getLength().getMeters(), d.getWidth().getMeters(), d.getHeight().getMeters(),
      d.getTotalWeight().getKilograms(), d.getWeightPerAxle().getKilograms()};
    List<VehicleProfileModificationResult> results = new ArrayList<>();
    for (int i = 0; i < values.length; i++)
      results.add(values[i] < 0 || values[i] > limits[i] ? OUT_OF_RANGE[i] : SUCCESS);
    if (results.stream().allMatch(r -> r == SUCCESS)) dimensions = d.copy();
    return results;
  }

  public String getName() { return name; }
  public VehicleType getVehicleType() { return vehicleType; }
  public boolean get53FootRouting() { return route53Foot; }
  public boolean getDiscouragedFerries() { return ferriesDiscouraged; }
  public boolean getFavorStateAndNationalNetwork() { return favorStateAndNationalNetwork; }
  public boolean getInternationalBordersOpen() { return internationalBordersOpen; }
  public boolean getPropaneRestricted() { return propaneRestricted; }
  public DistanceUnit getElevationDiscouragedAbove() { return elevationDiscouragedAbove; }
  public SpeedUnit getGovernorSpeedLimit() { return governorSpeedLimit; }
  public HazmatType getHazmatType() { return hazmatType; }
  public RoutingType getRoutingType() { return routingType; }
  public TollRoads getTollRoadUsage() { return tollRoadUsage; }
}
