// Stand-in for the IDE host: a group holding a list of actions.
package com.intellij.openapi.actionSystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> actions = new CopyOnWriteArrayList<>();

  public void addAll(AnAction... actions) {
    this.actions.addAll(List.of(actions));
  }

  public void removeAll() {
    actions.clear();
  }
}
