// Stand-in for the IDE host: an action on the undo stack.
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  /** The documents the action changes; null for all. */
  DocumentReference[] getAffectedDocuments();

  boolean isGlobal();
}
