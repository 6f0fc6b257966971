// Stand-in for the IDE host: updating and performing an action with an event.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.util.Key;

import java.util.List;

public final class ActionUtil {
  /** Actions shown inline beside an item of a list or tree popup. */
  public static final Key<List<AnAction>> INLINE_ACTIONS = Key.create("INLINE_ACTIONS");

  private ActionUtil() {
  }

  /** Runs the action's update on the event's presentation. */
  public static void updateAction(AnAction action, AnActionEvent e) {
    action.update(e);
  }

  public static void performAction(AnAction action, AnActionEvent e) {
    action.actionPerformed(e);
  }
}
