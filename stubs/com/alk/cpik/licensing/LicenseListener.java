// Stand-in for the navigation SDK's LicenseListener: licensing events and the upgrade-key hook.
package com.alk.cpik.licensing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LicenseListener {
  /** The registered listeners, which the engine calls in order. */
  public static final List<LicenseListener> listeners = new CopyOnWriteArrayList<>();
  /** The engine asks this one for a License when a map region is upgraded. */
  public static volatile LicenseListener hook;

  public static void registerHook(LicenseListener listener) { hook = listener; }
  public static void registerListener(LicenseListener listener) { listeners.add(listener); }
  public static void unregisterListener(LicenseListener listener) { listeners.remove(listener); }

  public License mapRegionUpgradeKeyHook() { return null; }
  public void onLicensingReady() {}
}
