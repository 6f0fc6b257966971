// Stand-in for the IDE host: the editor implementation; its view (components, painting, layout) is the host's.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.VisualPosition;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;

public abstract class EditorImpl implements Editor {
  public abstract JComponent getComponent();

  public abstract JScrollPane getScrollPane();

  public abstract EditorKind getEditorKind();

  public abstract SelectionModel getSelectionModel();

  /** Stops (true) or resumes (false) painting the editor's text locally. */
  public abstract void suppressPainting(boolean suppress);

  /** Without folding or soft wraps here, a place as shown is the place in the text. */
  public LogicalPosition visualToLogicalPosition(VisualPosition position) {
    return new LogicalPosition(position.line, position.column, false);
  }

  /** The line and column at a point of the editor's component, its font taken as monospaced. */
  public LogicalPosition xyToLogicalPosition(Point point) {
    JComponent component = getComponent();
    Font font = component.getFont() != null ? component.getFont() : new Font(Font.MONOSPACED, Font.PLAIN, 12);
    FontMetrics metrics = component.getFontMetrics(font);
    return new LogicalPosition(Math.max(0, point.y / metrics.getHeight()), Math.max(0, point.x / metrics.charWidth(' ')), false);
  }
}
