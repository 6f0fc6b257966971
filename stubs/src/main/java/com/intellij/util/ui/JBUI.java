// Stand-in for the IDE host: JBUI, scaled sizes, borders, fonts and theme colours. No scaling here (factor 1).
package com.intellij.util.ui;

public final class JBUI {
  private JBUI() {
  }

  public static int scale(int value) {
    return value;
  }

  public static float scale(float value) {
    return value;
  }

  public static final class CurrentTheme {
    private CurrentTheme() {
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
