// Stand-in for the navigation SDK's UIMgr: the map drawer while the engine runs, dialogs and POI display.
package com.alk.cpik.ui;

import com.alk.cpik.CopilotException;
import com.alk.cpik.CopilotMgr;

public class UIMgr {
  public enum Dialog {
    MAP_NAVIGATION_VIEW, MAIN_MENU, DRIVING_MENU, FEATURES_AND_UPGRADES, PREVIEW_TRIP_PLAN_DIALOG,
    PREVIEW_TRIP_MAP_DIALOG, PREVIEW_TRIP_MAP_NO_WIDGET_DIALOG, SETTINGS_MENU
  }

  public enum POIDisplayType { NEVER, WHEN_STOPPED, ALWAYS }

  private static MapDrawer drawer;
  private static volatile Dialog shown;
  private static volatile POIDisplayType poiDisplay = POIDisplayType.WHEN_STOPPED;

  /** Null while the engine is not started. */
  public static synchronized MapDrawer getMapDrawer() {
    if (!CopilotMgr.isStarted()) return drawer = null;
    return drawer != null ? drawer : (drawer = new MapDrawer());
  }

  public static void showDialog(Dialog dialog) throws CopilotException {
    CopilotMgr.checkStarted();
    if (dialog == Dialog.MAP_NAVIGATION_VIEW)
      for (UIListener l : UIListener.listeners) l.onShowNavigationScreen(getMapDrawer().getMapView());
    else if (shown == Dialog.MAP_NAVIGATION_VIEW)
      for (UIListener l : UIListener.listeners) l.onLeaveNavigationScreen();
    shown = dialog;
  }

  public static POIDisplayType getPOIDisplaySetting() { return poiDisplay; }
  public static void setPOIDisplaySetting(POIDisplayType display) { poiDisplay = display; }
}
