// Stand-in for the IDE host: the IDE's folders, from system properties (idea.home.path,
// idea.config.path, idea.system.path, idea.log.path), so a run can point them at a folder of its own.
// Defaults: the working directory as home, config/, system/ and system/log under it.
package com.intellij.openapi.application;

import java.nio.file.Path;

public final class PathManager {
  private PathManager() {
  }

  public static String getHomePath() {
    return getHomeDir().toString();
  }

  public static Path getHomeDir() {
    return Path.of(System.getProperty("idea.home.path", System.getProperty("user.dir"))).toAbsolutePath().normalize();
  }

  public static Path getConfigDir() {
    return dir("idea.config.path", getHomeDir().resolve("config"));
  }

  public static String getConfigPath() {
    return getConfigDir().toString();
  }

  /** The config folder the IDE was started with (the same one here). */
  public static Path getOriginalConfigDir() {
    return getConfigDir();
  }

  public static Path getSystemDir() {
    return dir("idea.system.path", getHomeDir().resolve("system"));
  }

  public static Path getLogDir() {
    return dir("idea.log.path", getSystemDir().resolve("log"));
  }

  public static String getLogPath() {
    return getLogDir().toString();
  }

  private static Path dir(String property, Path fallback) {
    String value = System.getProperty(property);
    return value != null ? Path.of(value).toAbsolutePath().normalize() : fallback;
  }
}
