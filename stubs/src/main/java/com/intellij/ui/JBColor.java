// Stand-in for the IDE host: colours of the IDE's themes (one theme here).
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor MAGENTA = new JBColor(Color.MAGENTA);
  public static final JBColor gray = new JBColor(Color.GRAY);

  private final Color darkColor;

  public JBColor(Color color) {
    this(color, color);
  }

  /** A colour with a light and a dark variant; the light one is shown here. */
  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
    darkColor = dark;
  }

  public JBColor(int regular, int dark) {
    this(new Color(regular), new Color(dark));
  }

  public Color getDarkVariant() {
    return darkColor;
  }

  public static JBColor namedColor(String name, Color defaultColor) {
    return defaultColor instanceof JBColor jb ? jb : new JBColor(defaultColor);
  }

  public static Color background() {
    return Color.WHITE;
  }
}
