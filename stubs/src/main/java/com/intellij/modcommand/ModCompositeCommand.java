// Stand-in for the IDE host: a mod command: several commands, run in order.
package com.intellij.modcommand;

public record ModCompositeCommand(java.util.List<ModCommand> commands) implements ModCommand {
}
