package com.intellij.ide.consent.remote;

import java.util.Date;

/** A session's report standing as of a date. */
public class ReportErrorReputation {
  final String session;
  final Date date;

  public ReportErrorReputation(String session, Date date, byte keyHigh, long keyLow) {
    this.session = session;
    this.date = date;
  }
}
