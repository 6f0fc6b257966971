// Stand-in for the IDE host: a border with a name, drawing as the border it wraps.
package com.intellij.ui.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.border.Border;

public class NamedBorder implements Border {
  private final String name;
  private final Border delegate;

  public NamedBorder(String name, Border delegate) {
    this.name = name;
    this.delegate = delegate;
  }

  public String getName() {
    return name;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    delegate.paintBorder(c, g, x, y, width, height);
  }

  @Override
  public Insets getBorderInsets(Component c) {
    return delegate.getBorderInsets(c);
  }

  @Override
  public boolean isBorderOpaque() {
    return delegate.isBorderOpaque();
  }
}
