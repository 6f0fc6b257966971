// Stand-in for the IDE host: a mod command: a dialog to edit options.
package com.intellij.modcommand;

public record ModEditOptions() implements ModCommand {
}
