// Stand-in for the IDE host: the application, a container of application services with an event
// thread (Swing's) for UI work.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentManager;

public interface Application extends ComponentManager, Disposable {
  void invokeLater(Runnable runnable);

  void invokeLater(Runnable runnable, ModalityState state);

  /** Runs on the event thread and waits; runs at once when called on it. */
  void invokeAndWait(Runnable runnable);

  void invokeAndWait(Runnable runnable, ModalityState state);

  boolean isDispatchThread();

  boolean isHeadlessEnvironment();

  boolean isUnitTestMode();

  /** The IDE's internal mode, for its own developers. */
  boolean isInternal();

  com.intellij.util.messages.MessageBus getMessageBus();

  void exit();

  /** Ends the application; the launcher ends the process with the exit code. */
  void exit(boolean force, boolean exitConfirmed, boolean restart);

  void exit(boolean force, boolean exitConfirmed, boolean restart, int exitCode);
}
