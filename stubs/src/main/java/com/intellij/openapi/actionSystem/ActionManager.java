// Stand-in for the IDE host: the actions by id (an application service).
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.application.ApplicationManager;

public abstract class ActionManager {
  public static ActionManager getInstance() {
    return ApplicationManager.getApplication().getService(ActionManager.class);
  }

  /** The action registered with the id, or null. */
  public abstract AnAction getAction(String id);

  /** The id the action is registered with, or null. */
  public abstract String getId(AnAction action);
}
