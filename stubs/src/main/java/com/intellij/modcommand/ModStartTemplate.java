// Stand-in for the IDE host: a mod command: a live template started.
package com.intellij.modcommand;

public record ModStartTemplate() implements ModCommand {
}
