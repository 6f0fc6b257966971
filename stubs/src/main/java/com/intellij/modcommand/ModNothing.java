// Stand-in for the IDE host: a mod command: nothing to do.
package com.intellij.modcommand;

public record ModNothing() implements ModCommand {
}
