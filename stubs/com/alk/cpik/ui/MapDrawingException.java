// Stand-in for the navigation SDK's MapDrawingException.
package com.alk.cpik.ui;

public class MapDrawingException extends Exception {
  public MapDrawingException(String message) { super(message); }
}
