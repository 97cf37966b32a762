// Stand-in for the navigation SDK's License: a key; an empty one forms none.
package com.alk.cpik.licensing;

public class License {
  private final String key;

  public License(String key) throws LicenseException {
    if (key == null || key.isEmpty()) throw new LicenseException("empty license key");
    this.key = key;
  }

  public String getKey() { return key; }
}
