// Stand-in for the IDE host: promises already settled.
package org.jetbrains.concurrency;

import java.util.concurrent.CancellationException;

/**
 * Each promise is settled before return; cancellation is a CancellationException rejection.
 */
public final class Promises {
  private Promises() {
  }

  public static <T> Promise<T> resolvedPromise(T value) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setResult(value);
    return promise;
  }

  public static <T> Promise<T> rejectedPromise(Throwable error) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setError(error);
    return promise;
  }

  public static <T> Promise<T> cancelledPromise() {
    return rejectedPromise(new CancellationException());
  }
}
