// Stand-in for the IDE host: the application the launcher creates. UI tasks run on Swing's event
// thread; exit(...) completes the exit code the launcher ends the process with.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ModalityState;
import com.intellij.serviceContainer.ComponentManagerImpl;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CompletableFuture;

public class ApplicationImpl extends ComponentManagerImpl implements Application {
  private final boolean headless;
  private final boolean unitTestMode;
  private final CompletableFuture<Integer> exitCode = new CompletableFuture<>();

  public ApplicationImpl(boolean headless, boolean unitTestMode) {
    this.headless = headless;
    this.unitTestMode = unitTestMode;
  }

  /** Completes with the code given to exit(...). */
  public CompletableFuture<Integer> getExitCode() {
    return exitCode;
  }

  @Override
  public boolean isInternal() {
    return Boolean.getBoolean("idea.is.internal");
  }

  @Override
  public void invokeLater(Runnable runnable) {
    EventQueue.invokeLater(runnable);
  }

  @Override
  public void invokeLater(Runnable runnable, ModalityState state) {
    // The state is ignored, unlike the IDE, which waits until that modality allows the task.
    EventQueue.invokeLater(runnable);
  }

  @Override
  public void invokeAndWait(Runnable runnable) {
    if (EventQueue.isDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      EventQueue.invokeAndWait(runnable);
    }
    catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException re) throw re;
      if (cause instanceof Error err) throw err;
      throw new RuntimeException(cause);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new RuntimeException(e);
    }
  }

  @Override
  public void invokeAndWait(Runnable runnable, ModalityState state) {
    invokeAndWait(runnable);
  }

  @Override
  public boolean isDispatchThread() {
    return EventQueue.isDispatchThread();
  }

  @Override
  public boolean isHeadlessEnvironment() {
    return headless;
  }

  @Override
  public boolean isUnitTestMode() {
    return unitTestMode;
  }

  @Override
  public void exit() {
    exit(false, false, false);
  }

  @Override
  public void exit(boolean force, boolean exitConfirmed, boolean restart) {
    exit(force, exitConfirmed, restart, 0);
  }

  @Override
  public void exit(boolean force, boolean exitConfirmed, boolean restart, int exitCode) {
    // Only records the code, keeping the first call's, and ignores the flags, while the IDE's exit
    // closes the application and ends the process.
    this.exitCode.complete(exitCode);
  }

  @Override
  public String toString() {
    return "Application";
  }
}
