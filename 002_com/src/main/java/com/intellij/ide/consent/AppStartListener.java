package com.intellij.ide.consent;

import com.intellij.ide.AppLifecycleListener;

/** Runs its task once the application has started. */
class AppStartListener implements AppLifecycleListener {
  private final Runnable task;

  AppStartListener(Runnable task) {
    this.task = task;
  }

  @Override
  public void appStarted() {
    task.run();
  }
}
