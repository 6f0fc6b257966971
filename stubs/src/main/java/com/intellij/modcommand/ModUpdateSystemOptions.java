// Stand-in for the IDE host: a mod command: IDE options changed.
package com.intellij.modcommand;

public record ModUpdateSystemOptions() implements ModCommand {
}
