// Stand-in for the IDE host: the actions by id (an application service).
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.application.ApplicationManager;

import java.util.List;

public abstract class ActionManager {
  public static ActionManager getInstance() {
    return ApplicationManager.getApplication().getService(ActionManager.class);
  }

  /** The action registered with the id, or null. */
  public abstract AnAction getAction(String id);

  /** The id the action is registered with, or null. */
  public abstract String getId(AnAction action);

  /** Registers the action under the id; listeners of ActionRegistrationListener.TOPIC hear of it. */
  public abstract void registerAction(String id, AnAction action);

  /** Removes the action registered under the id; listeners hear of it. */
  public abstract void unregisterAction(String id);

  /** The ids of the registered actions that start with the prefix. */
  public abstract List<String> getActionIdList(String prefix);
}
