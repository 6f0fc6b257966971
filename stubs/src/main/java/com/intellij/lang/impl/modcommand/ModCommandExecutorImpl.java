// Stand-in for the IDE host: the mod command executor. It tells what a command gives (an error message, nothing
// to do, or success, a composite command stopping at its first error); the edits themselves are the host's.
package com.intellij.lang.impl.modcommand;

import com.intellij.modcommand.ActionContext;
import com.intellij.modcommand.ModCommand;
import com.intellij.modcommand.ModCommandExecutor;
import com.intellij.modcommand.ModCompositeCommand;
import com.intellij.modcommand.ModDisplayMessage;
import com.intellij.modcommand.ModNothing;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;

public class ModCommandExecutorImpl implements ModCommandExecutor {
  private static final Logger LOG = Logger.getInstance(ModCommandExecutorImpl.class);

  /** Runs the command; an error goes to the log, as the host has no window here to show it in. */
  @Override
  public void executeInteractively(ActionContext context, ModCommand command, Editor editor) {
    String message = executeInBatch(context, command).getMessage();
    if (message != null) LOG.warn(message);
  }

  @Override
  public BatchExecutionResult executeInBatch(ActionContext context, ModCommand command) {
    if (command instanceof ModDisplayMessage message && message.kind() == ModDisplayMessage.MessageKind.ERROR) {
      return new Error(message.messageText());
    }
    if (command instanceof ModNothing) return Result.NOTHING;
    if (command instanceof ModCompositeCommand composite) {
      for (ModCommand each : composite.commands()) {
        BatchExecutionResult result = executeInBatch(context, each);
        if (result.getMessage() != null) return result;
      }
    }
    return Result.SUCCESS;
  }
}
