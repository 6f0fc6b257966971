// Stand-in for the IDE host: a mod command: the user chooses one of several actions.
package com.intellij.modcommand;

public record ModChooseAction() implements ModCommand {
}
