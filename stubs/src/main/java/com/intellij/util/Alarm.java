// Stand-in for the IDE host: runs requests after a delay until its parent is disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.concurrency.AppExecutorUtil;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.SwingUtilities;

public class Alarm implements Disposable {
  private final AtomicBoolean disposed = new AtomicBoolean();

  public Alarm(Disposable parent) {
    Disposer.register(parent, this);
  }

  public void addRequest(Runnable request, int delayMillis) {
    ScheduledFuture<?> ignored = AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> {
      if (!disposed.get()) {
        SwingUtilities.invokeLater(request);
      }
    }, delayMillis, TimeUnit.MILLISECONDS);
  }

  @Override
  public void dispose() {
    // Sets a flag read after each delay; the platform Alarm cancels pending requests.
    disposed.set(true);
  }
}
