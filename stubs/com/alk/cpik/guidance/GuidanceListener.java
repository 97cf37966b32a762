// Stand-in for the navigation SDK's GuidanceListener: position, progress and road events.
package com.alk.cpik.guidance;

import com.alk.cpik.Stop;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GuidanceListener {
  /** The registered listeners, which the engine calls in order. */
  public static final List<GuidanceListener> listeners = new CopyOnWriteArrayList<>();

  public static void registerListener(GuidanceListener listener) { listeners.add(listener); }
  public static void unregisterListener(GuidanceListener listener) { listeners.remove(listener); }

  public void onPositionUpdate(PositionInfo info) {}
  public void onDistanceToDestinationUpdated(double distance) {}
  public void onEstimatedTravelTimeUpdated(int hours, int minutes) {}
  public void onArrivedAtStop(boolean finalStop, ArrivalStatus status, Stop stop) {}
  public void onTruckWarningUpdate(TruckWarning warning) {}
  public void onTurnInstructionEvent(TurnInstruction instruction) {}
}
