package com.intellij.ide.consent.remote;

/** A query for the date of a session's last report. */
public class DateQuery {
  final String session;

  public DateQuery(long key, String session) {
    this.session = session;
  }
}
