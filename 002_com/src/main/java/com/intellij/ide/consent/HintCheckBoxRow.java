package com.intellij.ide.consent;

import com.intellij.ide.codewithme.HintInfo;
import javax.swing.JPanel;

/** A row under a check box that shows the box's hint. */
public class HintCheckBoxRow extends JPanel {
  final HintInfo hint;

  public HintCheckBoxRow(HintInfo hint, byte keyHigh, long keyLow) {
    this.hint = hint;
  }
}
