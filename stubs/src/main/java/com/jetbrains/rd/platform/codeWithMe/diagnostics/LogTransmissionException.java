// Stand-in for the IDE's rd platform layer: logs could not be had from a client.
package com.jetbrains.rd.platform.codeWithMe.diagnostics;

public class LogTransmissionException extends Exception {
  public LogTransmissionException(String message) {
    super(message);
  }
}
