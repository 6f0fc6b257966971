// Stand-in for the IDE host: a mod command: a new file.
package com.intellij.modcommand;

public record ModCreateFile() implements ModCommand {
}
