// Stand-in for the IDE host: a usage-statistics event with two fields; logging writes it to the log (debug).
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.openapi.diagnostic.Logger;

public class EventId2<T1, T2> {
  private static final Logger LOG = Logger.getInstance(EventId2.class);
  private final String eventId;

  public EventId2(String eventId) {
    this.eventId = eventId;
  }

  public void log(T1 first, T2 second) {
    LOG.debug("usage event " + eventId + ": " + first + ", " + second);
  }
}
