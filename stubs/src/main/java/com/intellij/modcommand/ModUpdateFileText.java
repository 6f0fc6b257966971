// Stand-in for the IDE host: a mod command: a file's text replaced.
package com.intellij.modcommand;

public record ModUpdateFileText() implements ModCommand {
}
