package com.intellij.internal.statistic.eventLog.events;

// Stand-in for the IDE host: EventId2.
public class EventId2 {
}
