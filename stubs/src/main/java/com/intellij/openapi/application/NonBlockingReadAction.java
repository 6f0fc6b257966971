// Stand-in for the IDE host: a read action run off the UI thread, dropped once expired, finishing on the UI thread.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import javax.swing.SwingUtilities;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the task once, with no read lock, whereas the IDE's version holds a read lock and restarts
 * the task when a write action comes.
 */
public final class NonBlockingReadAction<T> {
  private final Callable<? extends T> task;
  private final List<BooleanSupplier> expireConditions = new ArrayList<>();
  private Consumer<? super T> uiThreadAction;

  NonBlockingReadAction(Callable<? extends T> task) {
    this.task = task;
  }

  public NonBlockingReadAction<T> expireWhen(BooleanSupplier expireCondition) {
    expireConditions.add(expireCondition);
    return this;
  }

  /** Expires once the disposable is disposed. */
  public NonBlockingReadAction<T> expireWith(Disposable parentDisposable) {
    boolean[] disposed = {false};
    Disposer.register(parentDisposable, () -> disposed[0] = true);
    return expireWhen(() -> disposed[0]);
  }

  /** The stand-in never indexes: it is always in smart mode. */
  public NonBlockingReadAction<T> inSmartMode(Project project) {
    return this;
  }

  /** Documents of the stand-in have no pending commits. */
  public NonBlockingReadAction<T> withDocumentsCommitted(Project project) {
    return this;
  }

  /**
   * The modality is ignored here, while the IDE runs the UI step in that modality.
   */
  public NonBlockingReadAction<T> finishOnUiThread(ModalityState modality, Consumer<? super T> uiThreadAction) {
    this.uiThreadAction = uiThreadAction;
    return this;
  }

  public CompletableFuture<T> submit(Executor executor) {
    CompletableFuture<T> promise = new CompletableFuture<>();
    executor.execute(() -> {
      if (isExpired()) {
        promise.cancel(false);
        return;
      }
      T value;
      try {
        value = task.call();
      }
      catch (Throwable t) {
        promise.completeExceptionally(t);
        return;
      }
      if (uiThreadAction == null) {
        promise.complete(value);
        return;
      }
      SwingUtilities.invokeLater(() -> {
        if (isExpired()) {
          promise.cancel(false);
          return;
        }
        uiThreadAction.accept(value);
        promise.complete(value);
      });
    });
    return promise;
  }

  private boolean isExpired() {
    for (BooleanSupplier condition : expireConditions) {
      if (condition.getAsBoolean()) return true;
    }
    return false;
  }
}
