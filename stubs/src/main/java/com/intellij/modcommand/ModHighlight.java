// Stand-in for the IDE host: a mod command: a range highlighted.
package com.intellij.modcommand;

public record ModHighlight() implements ModCommand {
}
