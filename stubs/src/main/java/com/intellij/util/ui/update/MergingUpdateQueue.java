// Stand-in for the IDE host: a queue that runs its updates once the merging time span has passed since the last one was
// queued; a queued update eaten by a newer one (or with an equal identity) is dropped.
package com.intellij.util.ui.update;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.JComponent;

public class MergingUpdateQueue {
  public static final JComponent ANY_COMPONENT = new JComponent() {
  };

  private final String name;
  private final List<Update> pending = new ArrayList<>();
  private final Timer timer;
  private volatile int mergingTimeSpan;
  private volatile boolean active;
  private TimerTask flushTask;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent) {
    this.name = name;
    this.mergingTimeSpan = mergingTimeSpan;
    this.active = isActive;
    this.timer = new Timer(name, true);
  }

  public void setMergingTimeSpan(int timeSpan) {
    mergingTimeSpan = timeSpan;
  }

  public synchronized void queue(Update update) {
    pending.removeIf(queued -> update.canEat(queued) || queued.getIdentity().equals(update.getIdentity()));
    pending.add(update);
    if (flushTask != null) flushTask.cancel();
    flushTask = new TimerTask() {
      @Override
      public void run() {
        flush();
      }
    };
    timer.schedule(flushTask, Math.max(0, mergingTimeSpan));
  }

  public void flush() {
    List<Update> updates;
    synchronized (this) {
      updates = new ArrayList<>(pending);
      pending.clear();
    }
    for (Update update : updates) update.run();
  }

  @Override
  public String toString() {
    return name;
  }
}
