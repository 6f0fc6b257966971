// Stand-in for the IDE host: a group holding a list of actions.
package com.intellij.openapi.actionSystem;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> actions = new CopyOnWriteArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(AnAction... actions) {
    addAll(actions);
  }

  public DefaultActionGroup(String text, boolean popup) {
    super(text, popup);
  }

  public void add(AnAction action) {
    actions.add(action);
  }

  public void addAll(AnAction... actions) {
    this.actions.addAll(List.of(actions));
  }

  public void addAll(Collection<? extends AnAction> actions) {
    this.actions.addAll(actions);
  }

  public void addSeparator() {
    add(Separator.getInstance());
  }

  public void remove(AnAction action) {
    actions.remove(action);
  }

  public void removeAll() {
    actions.clear();
  }

  public int getChildrenCount() {
    return actions.size();
  }

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return actions.toArray(new AnAction[0]);
  }
}
