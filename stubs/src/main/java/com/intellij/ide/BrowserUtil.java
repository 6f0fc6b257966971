// Stand-in for the IDE host: opens a URL in the system browser where the desktop allows it.
package com.intellij.ide;

import java.awt.Desktop;
import java.net.URI;

public final class BrowserUtil {
  private BrowserUtil() {
  }

  public static void browse(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(URI.create(url));
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot open " + url, e);
    }
  }
}
