package com.intellij.ide.consent.remote;

/** Why sending a report failed. */
public class ReportFailure extends Exception {
  public ReportFailure(String message, Throwable cause) {
    super(message, cause);
  }
}
