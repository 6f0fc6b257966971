package com.intellij.ide.consent;

import com.intellij.openapi.application.Application;

/** Work done with the application once it is there; a pending request can be cancelled. */
public interface ApplicationAction {
  void requestTicket(Application application);

  default void cancelPending(long key) {
  }
}
