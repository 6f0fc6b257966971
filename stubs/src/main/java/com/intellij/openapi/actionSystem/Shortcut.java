// Stand-in for the IDE host: a shortcut of an action.
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
}
