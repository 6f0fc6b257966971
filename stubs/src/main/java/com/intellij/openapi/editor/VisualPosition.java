// Stand-in for the IDE host: a place in an editor as shown (folded regions and soft wraps counted).
package com.intellij.openapi.editor;

public final class VisualPosition {
  public final int line;
  public final int column;

  public VisualPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }
}
