// Stand-in for the IDE host: an action of the IDE's action system, which a user (or a command) can invoke.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  public void update(AnActionEvent e) {
  }

  public void actionPerformed(AnActionEvent e) {
  }
}
