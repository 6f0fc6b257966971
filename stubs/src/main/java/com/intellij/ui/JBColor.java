// Stand-in for the IDE host: colours of the IDE's themes (one theme here).
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor MAGENTA = new JBColor(Color.MAGENTA);

  public JBColor(Color color) {
    super(color.getRGB(), true);
  }
}
