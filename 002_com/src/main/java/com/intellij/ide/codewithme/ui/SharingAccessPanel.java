/*
 * Keeps the settings panel that owns it and the access model; the constructor stores only these
 * two references.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.AccessModel;
import javax.swing.JPanel;

/** The sharing banner's access row. */
class SharingAccessPanel extends JPanel {
  final CodeWithMeSettingsPanel owner;
  final AccessModel model;

  SharingAccessPanel(CodeWithMeSettingsPanel owner, byte keyHigh, AccessModel model, long keyLow) {
    this.owner = owner;
    this.model = model;
  }
}
