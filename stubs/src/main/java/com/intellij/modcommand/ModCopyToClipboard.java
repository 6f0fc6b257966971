// Stand-in for the IDE host: a mod command: text put on the clipboard.
package com.intellij.modcommand;

public record ModCopyToClipboard() implements ModCommand {
}
