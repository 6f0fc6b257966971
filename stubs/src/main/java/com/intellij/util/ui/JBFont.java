// Stand-in for the IDE host: JBFont, the UI font with size and style helpers.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.UIManager;

public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  public static JBFont regular() {
    Font font = UIManager.getFont("Label.font");
    return new JBFont(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  public static JBFont medium() {
    return regular().biggerOn(1f);
  }

  public static JBFont h1() {
    return regular().biggerOn(9f).asBold();
  }

  public JBFont biggerOn(float size) {
    // Adds the points unscaled; the platform JBFont scales the increase with the UI scale first.
    return deriveFont(getSize2D() + size);
  }

  public JBFont asBold() {
    return deriveFont(Font.BOLD);
  }

  @Override
  public JBFont deriveFont(float size) {
    return new JBFont(super.deriveFont(size));
  }

  @Override
  public JBFont deriveFont(int style) {
    return new JBFont(super.deriveFont(style));
  }
}
