// Stand-in for the IDE host: how an undoable action entered the undo stack.
package com.intellij.openapi.command.impl;

public enum UndoableActionType {
  START_MARK, FINISH_MARK, OTHER
}
