// Stand-in for the navigation SDK's RouteException.
package com.alk.cpik.route;

public class RouteException extends Exception {
  public RouteException(String message) { super(message); }
}
