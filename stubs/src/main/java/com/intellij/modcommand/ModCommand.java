// Stand-in for the IDE host: a change an intention asks for, run by the ModCommandExecutor; one of these kinds only.
package com.intellij.modcommand;

public sealed interface ModCommand
  permits ModChooseAction, ModCompositeCommand, ModCopyToClipboard, ModCreateFile, ModDeleteFile, ModDisplayMessage, ModEditOptions, ModHighlight, ModMoveFile, ModNavigate, ModNothing, ModOpenUrl, ModShowConflicts, ModStartRename, ModStartTemplate, ModUpdateFileText, ModUpdateReferences, ModUpdateSystemOptions {

  /** A command that shows [message] as an error. */
  static ModCommand error(String message) {
    return new ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR);
  }
}
