// Stand-in for the IDE host: the scale of a component (1 here).
package com.intellij.ui.scale;

import java.awt.Component;

public final class ScaleContext {
  private ScaleContext() {
  }

  public static ScaleContext create() {
    return new ScaleContext();
  }

  public static ScaleContext create(Component component) {
    return new ScaleContext();
  }

  public double getScale() {
    return 1.0;
  }
}
