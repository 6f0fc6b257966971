// Stand-in for the IDE host: a mod command: a message for the user.
package com.intellij.modcommand;

public record ModDisplayMessage(String messageText, MessageKind kind) implements ModCommand {
  public enum MessageKind { INFORMATION, ERROR }
}
