// Stand-in for the IDE host: the command groups of typing and deleting, merged into one undo step each.
package com.intellij.openapi.editor.actions;

public final class EditorActionUtil {
  public static final Object EDIT_COMMAND_GROUP = "EditGroup";
  public static final Object DELETE_COMMAND_GROUP = "DeleteGroup";

  private EditorActionUtil() {
  }
}
