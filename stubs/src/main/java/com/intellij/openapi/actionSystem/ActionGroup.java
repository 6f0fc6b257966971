// Stand-in for the IDE host: a group of actions; its children may depend on the event.
package com.intellij.openapi.actionSystem;

public abstract class ActionGroup extends AnAction {
  private boolean popup;

  public ActionGroup() {
  }

  public ActionGroup(String text, boolean popup) {
    super(text);
    this.popup = popup;
  }

  /** The children in the event's context; e is null when asked without one. */
  public abstract AnAction[] getChildren(AnActionEvent e);

  public boolean isPopup() {
    return popup;
  }

  public void setPopup(boolean popup) {
    this.popup = popup;
  }
}
