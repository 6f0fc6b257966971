// Stand-in for the IDE host: a mod command: a file moved.
package com.intellij.modcommand;

public record ModMoveFile() implements ModCommand {
}
