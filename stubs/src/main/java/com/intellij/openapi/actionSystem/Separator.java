// Stand-in for the IDE host: a separator between actions in a menu.
package com.intellij.openapi.actionSystem;

public final class Separator extends AnAction {
}
