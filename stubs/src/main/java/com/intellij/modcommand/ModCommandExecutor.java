// Stand-in for the IDE host: the application service that runs mod commands.
package com.intellij.modcommand;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;

public interface ModCommandExecutor {
  /** What running a command in batch gave: a result, or an error with its message. */
  interface BatchExecutionResult {
    default String getMessage() {
      return null;
    }
  }

  enum Result implements BatchExecutionResult { SUCCESS, NOTHING }

  record Error(String message) implements BatchExecutionResult {
    @Override
    public String getMessage() {
      return message;
    }
  }

  static ModCommandExecutor getInstance() {
    return ApplicationManager.getApplication().getService(ModCommandExecutor.class);
  }

  void executeInteractively(ActionContext context, ModCommand command, Editor editor);

  BatchExecutionResult executeInBatch(ActionContext context, ModCommand command);
}
