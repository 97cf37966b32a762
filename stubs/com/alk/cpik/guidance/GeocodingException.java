// Stand-in for the navigation SDK's GeocodingException: no place matched.
package com.alk.cpik.guidance;

public class GeocodingException extends Exception {
  public GeocodingException(String message) { super(message); }
}
