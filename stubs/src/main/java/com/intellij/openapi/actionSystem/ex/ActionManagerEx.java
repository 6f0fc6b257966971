// Stand-in for the IDE host: the action manager's own side, performing an action with its callbacks.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public abstract class ActionManagerEx extends ActionManager {
  /** Runs performRunnable (which performs the action) and tells whether it did; an exception propagates. */
  public AnActionResult performWithActionCallbacks(AnAction action, AnActionEvent event, Runnable performRunnable) {
    performRunnable.run();
    return AnActionResult.PERFORMED;
  }
}
