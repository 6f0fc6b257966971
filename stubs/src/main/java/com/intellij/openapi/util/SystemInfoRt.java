// Stand-in for the IDE host: the kind of operating system this runs on.
package com.intellij.openapi.util;

public final class SystemInfoRt {
  public static final boolean isWindows = SystemInfo.isWindows;
  public static final boolean isUnix = !isWindows;

  private SystemInfoRt() {
  }
}
