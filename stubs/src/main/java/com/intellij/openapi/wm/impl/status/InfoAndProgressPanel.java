// Stand-in for the IDE host: the status bar's client property that marks the content of a balloon never shown.
package com.intellij.openapi.wm.impl.status;

public final class InfoAndProgressPanel {
  public static final Object FAKE_BALLOON = new Object();
}
