// Stand-in for the IDE host: the colours and font style of highlighted text.
package com.intellij.openapi.editor.markup;

import java.awt.Color;
import java.util.Objects;

/**
 * Holds only foreground, background and font type, fixed once made; the platform class also has
 * effect colours and setters.
 */
public class TextAttributes {
  private final Color foregroundColor;
  private final Color backgroundColor;
  private final int fontType;

  public TextAttributes(Color foregroundColor, Color backgroundColor, int fontType) {
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.fontType = fontType;
  }

  public Color getForegroundColor() {
    return foregroundColor;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public int getFontType() {
    return fontType;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextAttributes other && Objects.equals(foregroundColor, other.foregroundColor) &&
           Objects.equals(backgroundColor, other.backgroundColor) && fontType == other.fontType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(foregroundColor, backgroundColor, fontType);
  }
}
