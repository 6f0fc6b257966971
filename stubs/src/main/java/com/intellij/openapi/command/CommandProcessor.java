// Stand-in for the IDE host: runs commands (an application service).
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;

public abstract class CommandProcessor {
  public static CommandProcessor getInstance() {
    return ApplicationManager.getApplication().getService(CommandProcessor.class);
  }

  /** The name of the running command, or null. */
  public abstract String getCurrentCommandName();

  public abstract boolean isUndoTransparentActionInProgress();
}
