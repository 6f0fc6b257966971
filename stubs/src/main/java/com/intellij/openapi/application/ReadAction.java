// Stand-in for the IDE host: read actions; the stand-in has no read lock to take.
package com.intellij.openapi.application;

import java.util.concurrent.Callable;

public final class ReadAction {
  private ReadAction() {
  }

  public static <T> NonBlockingReadAction<T> nonBlocking(Callable<? extends T> task) {
    return new NonBlockingReadAction<>(task);
  }

  public static NonBlockingReadAction<Void> nonBlocking(Runnable task) {
    return new NonBlockingReadAction<>(() -> {
      task.run();
      return null;
    });
  }
}
