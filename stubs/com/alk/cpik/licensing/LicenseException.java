// Stand-in for the navigation SDK's LicenseException.
package com.alk.cpik.licensing;

public class LicenseException extends Exception {
  public LicenseException(String message) { super(message); }
}
