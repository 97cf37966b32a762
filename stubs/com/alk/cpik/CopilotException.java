// Stand-in for the navigation SDK's CopilotException: thrown while the engine is not started.
package com.alk.cpik;

public class CopilotException extends Exception {
  public CopilotException(String message) { super(message); }
}
