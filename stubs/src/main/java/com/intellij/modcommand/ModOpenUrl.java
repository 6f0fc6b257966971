// Stand-in for the IDE host: a mod command: a URL opened in the browser.
package com.intellij.modcommand;

public record ModOpenUrl() implements ModCommand {
}
