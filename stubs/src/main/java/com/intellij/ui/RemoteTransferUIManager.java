// Stand-in for the IDE host: the marks that tell how a component is shown to a remote client: as a control (well convertible),
// or not in the Lux view, and whether it paints quickly. Components and editors carry the marks.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;

import javax.swing.JComponent;

public final class RemoteTransferUIManager {
  private static final Key<Boolean> WELL_BE_CONTROLIZABLE = Key.create("RemoteTransferUIManager.wellBeControlizable");
  private static final Key<Boolean> FORBID_BE_CONTROLIZATION_IN_LUX = Key.create("RemoteTransferUIManager.forbidBeControlizationInLux");
  private static final Key<Boolean> PAINTED_QUICKLY = Key.create("RemoteTransferUIManager.paintedQuickly");

  private RemoteTransferUIManager() {
  }

  public static void setWellBeControlizable(JComponent component) {
    component.putClientProperty(WELL_BE_CONTROLIZABLE, true);
  }

  public static boolean isWellBeControlizable(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(WELL_BE_CONTROLIZABLE));
  }

  public static void forbidBeControlizationInLux(JComponent component) {
    component.putClientProperty(FORBID_BE_CONTROLIZATION_IN_LUX, true);
  }

  public static boolean isBeControlizationForbiddenInLux(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(FORBID_BE_CONTROLIZATION_IN_LUX));
  }

  public static void forbidBeControlizationInLux(Editor editor) {
    editor.putUserData(FORBID_BE_CONTROLIZATION_IN_LUX, true);
  }

  public static boolean isBeControlizationForbiddenInLux(Editor editor) {
    return Boolean.TRUE.equals(editor.getUserData(FORBID_BE_CONTROLIZATION_IN_LUX));
  }

  public static void setPaintedQuickly(JComponent component) {
    component.putClientProperty(PAINTED_QUICKLY, true);
  }

  public static boolean isPaintedQuickly(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(PAINTED_QUICKLY));
  }
}
