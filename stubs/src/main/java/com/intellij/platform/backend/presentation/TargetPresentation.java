// Stand-in for the IDE host: how a target (e.g. of documentation) is shown.
package com.intellij.platform.backend.presentation;

import com.intellij.openapi.editor.markup.TextAttributes;

import javax.swing.Icon;
import java.awt.Color;

public interface TargetPresentation {
  Icon getIcon();

  String getPresentableText();

  TextAttributes getPresentableTextAttributes();

  String getContainerText();

  TextAttributes getContainerTextAttributes();

  String getLocationText();

  Icon getLocationIcon();

  Color getBackgroundColor();
}
