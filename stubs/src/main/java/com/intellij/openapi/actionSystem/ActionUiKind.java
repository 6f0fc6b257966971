// Stand-in for the IDE host: the kind of UI an action event comes from.
package com.intellij.openapi.actionSystem;

public enum ActionUiKind {
  NONE, TOOLBAR, POPUP
}
