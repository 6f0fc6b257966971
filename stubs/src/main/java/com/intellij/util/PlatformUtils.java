// Stand-in for the IDE host: which IDE product runs, from the platform prefix system property.
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  private static String prefix() {
    return System.getProperty("idea.platform.prefix", "idea");
  }

  public static boolean isCLion() {
    return "CLion".equals(prefix());
  }

  public static boolean isAppCode() {
    return "AppCode".equals(prefix());
  }
}
