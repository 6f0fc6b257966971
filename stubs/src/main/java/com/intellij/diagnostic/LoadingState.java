// Stand-in for the IDE host: the start-up phases; the host marks APP_READY once the application is created.
package com.intellij.diagnostic;

public enum LoadingState {
  APP_READY;

  private volatile boolean occurred;

  public boolean isOccurred() {
    return occurred;
  }

  public void setOccurred() {
    occurred = true;
  }
}
