// Stand-in for the IDE host: usage statistics of the application's life cycle. This host sends none; it
// counts the events.
package com.intellij.featureStatistics.fusCollectors;

import java.util.concurrent.atomic.AtomicInteger;

public final class LifecycleUsageTriggerCollector {
  private static final AtomicInteger ideStarts = new AtomicInteger();

  private LifecycleUsageTriggerCollector() {
  }

  public static void onIdeStart() {
    ideStarts.incrementAndGet();
  }

  public static int getIdeStarts() {
    return ideStarts.get();
  }
}
