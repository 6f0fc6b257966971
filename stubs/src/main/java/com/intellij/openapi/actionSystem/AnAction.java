// Stand-in for the IDE host: an action of the IDE's action system.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
}
