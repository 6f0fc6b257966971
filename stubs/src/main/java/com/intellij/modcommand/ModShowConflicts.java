// Stand-in for the IDE host: a mod command: conflicts shown for the user to go on or stop.
package com.intellij.modcommand;

public record ModShowConflicts() implements ModCommand {
}
