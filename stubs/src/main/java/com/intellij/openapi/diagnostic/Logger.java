// Stand-in for the IDE host: the platform logger. Prints to stderr; debug and trace only when the
// system property idea.log.debug / idea.log.trace is "true".
package com.intellij.openapi.diagnostic;

import java.io.PrintStream;
import java.time.LocalTime;

/**
 * Prints every record to stderr. Debug and trace follow two global system properties for all
 * categories, unlike the platform, where each category has its own level.
 */
public class Logger {
  private final String category;

  protected Logger(String category) {
    this.category = category;
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger("#" + cl.getName());
  }

  public boolean isDebugEnabled() {
    return Boolean.getBoolean("idea.log.debug") || isTraceEnabled();
  }

  public boolean isTraceEnabled() {
    return Boolean.getBoolean("idea.log.trace");
  }

  public void trace(String message) {
    if (isTraceEnabled()) log("TRACE", message, null);
  }

  public void trace(Throwable t) {
    if (isTraceEnabled()) log("TRACE", null, t);
  }

  public void debug(String message) {
    if (isDebugEnabled()) log("DEBUG", message, null);
  }

  public void debug(Throwable t) {
    if (isDebugEnabled()) log("DEBUG", null, t);
  }

  public void debug(String message, Throwable t) {
    if (isDebugEnabled()) log("DEBUG", message, t);
  }

  public void info(String message) {
    log("INFO", message, null);
  }

  public void info(Throwable t) {
    log("INFO", null, t);
  }

  public void info(String message, Throwable t) {
    log("INFO", message, t);
  }

  public void warn(String message) {
    log("WARN", message, null);
  }

  public void warn(Throwable t) {
    log("WARN", null, t);
  }

  public void warn(String message, Throwable t) {
    log("WARN", message, t);
  }

  public void error(String message) {
    log("ERROR", message, null);
  }

  public void error(Throwable t) {
    log("ERROR", null, t);
  }

  public void error(String message, Throwable t) {
    log("ERROR", message, t);
  }

  public void error(String message, Throwable t, String... details) {
    log("ERROR", details.length == 0 ? message : message + " " + String.join(" ", details), t);
  }

  private void log(String level, String message, Throwable t) {
    PrintStream out = System.err;
    synchronized (out) {
      out.println(LocalTime.now() + " [" + level + "] " + category + " - "
                  + (message != null ? message : t != null ? String.valueOf(t) : "null"));
      if (t != null) t.printStackTrace(out);
    }
  }
}
