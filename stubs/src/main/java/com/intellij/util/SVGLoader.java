// Stand-in for the IDE host: the SVG icon loader; this host renders no SVG and gives no image (null), so callers
// fall back to their default icon.
package com.intellij.util;

import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

public final class SVGLoader {
  private SVGLoader() {
  }

  public static Image load(URL url, float scale) {
    return null;
  }

  public static Image load(InputStream stream, float scale) {
    return null;
  }
}
