// Stand-in for the IDE host: sections of code that a cancellation must not stop half way.
package com.intellij.openapi.progress;

import com.intellij.openapi.AccessToken;

public final class Cancellation {
  private static final ThreadLocal<Integer> nonCancelableDepth = ThreadLocal.withInitial(() -> 0);

  public static boolean isInNonCancelableSection() {
    return nonCancelableDepth.get() > 0;
  }

  /** Starts a section in which this thread is not cancelled; closing the token ends it. */
  public static AccessToken withNonCancelableSection() {
    nonCancelableDepth.set(nonCancelableDepth.get() + 1);
    return new AccessToken() {
      @Override
      public void finish() {
        nonCancelableDepth.set(nonCancelableDepth.get() - 1);
      }
    };
  }
}
