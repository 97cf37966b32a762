// Stand-in for the navigation SDK's LicenseMgr and its licence server: it never reports a licence
// activated, and always refuses an activation.
package com.alk.cpik.licensing;

public class LicenseMgr {
  public static LicenseStatus getLicenseStatus(License license) { return LicenseStatus.NOT_ACTIVATED; }

  public static LicenseActivationResponse activateLicense(License license) { return LicenseActivationResponse.REFUSED; }
}
