// Stand-in for the IDE host: a mod command: the caret moved to an offset of a file.
package com.intellij.modcommand;

public record ModNavigate() implements ModCommand {
}
