// Stand-in for the IDE host: a mod command: an in-place rename started.
package com.intellij.modcommand;

public record ModStartRename() implements ModCommand {
}
