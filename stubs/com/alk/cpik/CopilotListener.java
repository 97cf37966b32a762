// Stand-in for the navigation SDK's CopilotListener: engine start, single search and map taps.
package com.alk.cpik;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CopilotListener {
  /** The registered listeners, which the engine calls in order. */
  public static final List<CopilotListener> listeners = new CopyOnWriteArrayList<>();

  public static void registerListener(CopilotListener listener) { listeners.add(listener); }
  public static void unregisterListener(CopilotListener listener) { listeners.remove(listener); }

  public void onCPStartup() {}
  public void onSingleSearchReady() {}
  public void onSingleSearchFinished(StopList stops, SingleSearchError error) {}
  public void onMapStopClicked(StopClickedInfo info) {}
}
