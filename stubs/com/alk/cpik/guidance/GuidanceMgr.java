// Stand-in for the navigation SDK's GuidanceMgr: follows Android's GPS provider along the trip.
package com.alk.cpik.guidance;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.alk.cpik.Coordinate;
import com.alk.cpik.CopilotException;
import com.alk.cpik.CopilotMgr;
import com.alk.cpik.Stop;
import com.alk.cpik.route.Leg;
import com.alk.cpik.route.RouteListener.GPSStatus;
import com.alk.cpik.route.RouteMgr;

public class GuidanceMgr {
  /** Within this many miles of the next stop, the vehicle is there. */
  private static final double ARRIVAL_MILES = 0.1;
  private static volatile boolean suspended;

  /** The engine's listener on Android's GPS provider, while GPS is enabled. */
  public static final LocationListener gps = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      PositionInfo position = new PositionInfo(new Coordinate(location.getLatitude(), location.getLongitude()));
      RouteMgr.setGPSStatus(location.hasAltitude() ? GPSStatus.FIX_3D : GPSStatus.FIX_2D);
      for (GuidanceListener l : GuidanceListener.listeners) l.onPositionUpdate(position);
      Stop next = RouteMgr.getNextStop();
      if (suspended || next == null) return;
      if (position.getPosition().milesTo(new Coordinate(next.getLatitude(), next.getLongitude())) < ARRIVAL_MILES) {
        boolean finalStop = RouteMgr.passStop();
        for (GuidanceListener l : GuidanceListener.listeners) l.onArrivedAtStop(finalStop, ArrivalStatus.ARRIVED, next);
      }
      double[] left = remaining();
      int minutes = (int) Math.round(left[1] * 60);
      for (GuidanceListener l : GuidanceListener.listeners) {
        l.onDistanceToDestinationUpdated(left[0]);
        l.onEstimatedTravelTimeUpdated(minutes / 60, minutes % 60);
      }
    }

    @Override
    public void onProviderDisabled(String provider) { RouteMgr.setGPSStatus(GPSStatus.NO_FIX); }
  };

  /** Miles and hours from the current position to the trip's end. */
  private static double[] remaining() {
    double[] left = new double[2];
    for (Leg leg : RouteMgr.getRouteLegs(true)) {
      left[0] += leg.getDistance();
      left[1] += leg.getTime();
    }
    return left;
  }

  public static void suspendNavigation(boolean suspend) { suspended = suspend; }

  /** The last fix, or null before any. */
  public static PositionInfo getCurrentPosition() {
    Location last = ((LocationManager) CopilotMgr.getContext().getSystemService(Context.LOCATION_SERVICE))
      .getLastKnownLocation(LocationManager.GPS_PROVIDER);
    return last == null ? null : new PositionInfo(new Coordinate(last.getLatitude(), last.getLongitude()));
  }

  public static double getDistanceToDestination() throws CopilotException {
    CopilotMgr.checkStarted();
    return remaining()[0];
  }
}
