// Stand-in for the IDE host: JBUI, scaled sizes, borders, fonts and theme colours. No scaling here (factor 1).
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Scaling helpers, borders, fonts and theme lookups; scale returns its argument unchanged, and
 * insets and borders stay unscaled, unlike the IDE, which applies its scale factor.
 */
public final class JBUI {
  private JBUI() {
  }

  public static int scale(int value) {
    return value;
  }

  public static float scale(float value) {
    return value;
  }

  public static Insets insets(int top, int left, int bottom, int right) {
    return new Insets(top, left, bottom, right);
  }

  public static Insets insetsTop(int top) {
    return insets(top, 0, 0, 0);
  }

  public static Insets insetsBottom(int bottom) {
    return insets(0, 0, bottom, 0);
  }

  public static Insets emptyInsets() {
    return insets(0, 0, 0, 0);
  }

  public static final class Borders {
    private Borders() {
    }

    public static Border empty() {
      return empty(0, 0, 0, 0);
    }

    public static Border empty(int all) {
      return empty(all, all, all, all);
    }

    public static Border empty(int vertical, int horizontal) {
      return empty(vertical, horizontal, vertical, horizontal);
    }

    public static Border empty(int top, int left, int bottom, int right) {
      return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static Border emptyTop(int top) {
      return empty(top, 0, 0, 0);
    }

    public static Border emptyRight(int right) {
      return empty(0, 0, 0, right);
    }

    public static Border customLine(Color color) {
      return customLine(color, 1, 1, 1, 1);
    }

    public static Border customLine(Color color, int top, int left, int bottom, int right) {
      return BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }

    public static Border compound(Border outside, Border inside) {
      return BorderFactory.createCompoundBorder(outside, inside);
    }
  }

  public static final class Fonts {
    private Fonts() {
    }

    public static JBFont smallFont() {
      return JBFont.regular().deriveFont(JBFont.regular().getSize2D() - 2f);
    }
  }

  public static final class CurrentTheme {
    private CurrentTheme() {
    }

    public static final class LicenseDialog {
      private LicenseDialog() {
      }

      /**
       * A fixed colour in this stub, where the IDE reads it from the current theme.
       */
      public static Color getSeparatorColor() {
        return Color.LIGHT_GRAY;
      }
    }

    public static final class StatusBar {
      private StatusBar() {
      }

      /** The names of the borders that status-bar widgets carry. */
      public static final class Widget {
        private Widget() {
        }

        public static String borderName() {
          return "StatusBar.Widget.border";
        }

        public static String iconBorderName() {
          return "StatusBar.Widget.iconBorder";
        }
      }
    }
  }
}
