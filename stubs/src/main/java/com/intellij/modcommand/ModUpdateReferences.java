// Stand-in for the IDE host: a mod command: references updated after a change.
package com.intellij.modcommand;

public record ModUpdateReferences() implements ModCommand {
}
