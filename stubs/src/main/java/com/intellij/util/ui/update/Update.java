// Stand-in for the IDE host: a unit of work for a MergingUpdateQueue; an update may eat (make unneeded) a queued one.
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
  private final Object identity;

  public Update(Object identity) {
    this.identity = identity;
  }

  public Object getIdentity() {
    return identity;
  }

  public boolean canEat(Update update) {
    return false;
  }
}
