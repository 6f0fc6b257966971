// Stand-in for the IDE host: its icons. Here each is a small blank icon that knows its name.
package com.intellij.icons;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class AllIcons {
  private AllIcons() {
  }

  public static final class General {
    public static final Icon ArrowDown = new NamedIcon("General.ArrowDown");
    public static final Icon NotificationWarning = new NamedIcon("General.NotificationWarning");
    public static final Icon SuccessLogin = new NamedIcon("General.SuccessLogin");
    public static final Icon BalloonError = new NamedIcon("General.BalloonError");
    public static final Icon BalloonInformation = new NamedIcon("General.BalloonInformation");
    public static final Icon InspectionsOK = new NamedIcon("General.InspectionsOK");
  }

  public static final class Actions {
    public static final Icon Back = new NamedIcon("Actions.Back");
  }

  public static final class Toolwindows {
    public static final Icon ToolWindowProject = new NamedIcon("Toolwindows.ToolWindowProject");
  }

  private record NamedIcon(String name) implements Icon {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
      return 16;
    }

    @Override
    public int getIconHeight() {
      return 16;
    }
  }
}
