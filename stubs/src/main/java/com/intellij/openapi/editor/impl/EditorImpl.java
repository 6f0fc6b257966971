// Stand-in for the IDE host: the editor implementation; its view (components, painting, layout) is the host's.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.VisualPosition;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import java.awt.Point;

public abstract class EditorImpl implements Editor {
  public abstract JComponent getComponent();

  public abstract JScrollPane getScrollPane();

  public abstract EditorKind getEditorKind();

  public abstract SelectionModel getSelectionModel();

  /** Stops (true) or resumes (false) painting the editor's text locally. */
  public abstract void suppressPainting(boolean suppress);

  public abstract LogicalPosition visualToLogicalPosition(VisualPosition position);

  public abstract LogicalPosition xyToLogicalPosition(Point point);
}
