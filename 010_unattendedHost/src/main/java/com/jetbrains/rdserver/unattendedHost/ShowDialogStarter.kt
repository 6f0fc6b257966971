/*
 * Shows one dialog from its command line, either as a UI start of the IDE or as a command sent to
 * a running IDE. Both paths pass the second argument, the dialog, to ProcessExternalCommandLine.
 * When started directly, it prints the result's message and exits with the result's code.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.util.application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** `<command> <dialog>`: shows one of the host's dialogs (see ProcessExternalCommandLine), then exits with its result. */
class ShowDialogStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean
    get() = false

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    ProcessExternalCommandLine(args.getOrNull(1), this).execute()

  override suspend fun start(args: List<String>) {
    val result = processExternalCommandLine(args, null)
    result.message?.let(::println)
    application.exit(false, true, false, result.exitCode)
  }

  /** Performs the action registered with the id, on the event thread. */
  suspend fun invokeAction(actionId: String) {
    // An unknown id fails here, before the switch to the event thread where the action is
    // performed.
    val action = ActionManager.getInstance().getAction(actionId) ?: throw IllegalArgumentException("No action: $actionId")
    withContext(Dispatchers.EDT) {
      action.actionPerformed(AnActionEvent(ShowDialogStarter::class.java.simpleName, null))
    }
  }
}
