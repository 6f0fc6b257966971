// Stand-in for the IDE host: a mod command: a file deleted.
package com.intellij.modcommand;

public record ModDeleteFile() implements ModCommand {
}
