// Stand-in for the IDE host: a promise set once, by setResult or setError; handlers added later run at once.
package org.jetbrains.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Only the first setResult or setError counts; handlers run outside the lock, and a late handler
 * runs at once only for its matching outcome.
 */
public class AsyncPromise<T> implements Promise<T> {
  private final List<Consumer<? super T>> successHandlers = new ArrayList<>();
  private final List<Consumer<? super Throwable>> errorHandlers = new ArrayList<>();
  private boolean done;
  private T result;
  private Throwable error;

  public void setResult(T value) {
    List<Consumer<? super T>> handlers;
    synchronized (this) {
      if (done) return;
      done = true;
      result = value;
      handlers = List.copyOf(successHandlers);
    }
    handlers.forEach(handler -> handler.accept(value));
  }

  public void setError(Throwable throwable) {
    List<Consumer<? super Throwable>> handlers;
    synchronized (this) {
      if (done) return;
      done = true;
      error = throwable;
      handlers = List.copyOf(errorHandlers);
    }
    handlers.forEach(handler -> handler.accept(throwable));
  }

  @Override
  public Promise<T> onSuccess(Consumer<? super T> handler) {
    synchronized (this) {
      if (!done) {
        successHandlers.add(handler);
        return this;
      }
    }
    if (error == null) handler.accept(result);
    return this;
  }

  @Override
  public Promise<T> onError(Consumer<? super Throwable> handler) {
    synchronized (this) {
      if (!done) {
        errorHandlers.add(handler);
        return this;
      }
    }
    if (error != null) handler.accept(error);
    return this;
  }
}
