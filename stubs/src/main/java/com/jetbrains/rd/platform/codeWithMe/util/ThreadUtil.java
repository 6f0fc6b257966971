// Stand-in for the IDE host: the rd platform's thread helpers.
package com.jetbrains.rd.platform.codeWithMe.util;

public final class ThreadUtil {
  private static final long GRACE_MS = 5_000;

  private ThreadUtil() {
  }

  /** Waits for the thread to end; interrupts it when it is still running after a grace period. */
  public static void gracefullyJoinThread(Thread thread) {
    if (thread == Thread.currentThread()) return;
    try {
      thread.join(GRACE_MS);
      if (thread.isAlive()) {
        thread.interrupt();
        thread.join(GRACE_MS);
      }
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
