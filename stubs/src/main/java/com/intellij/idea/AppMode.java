// Stand-in for the IDE host: the mode the IDE was started in; a remote-development backend when the system
// property idea.remote.dev.host is "true".
package com.intellij.idea;

public final class AppMode {
  private AppMode() {
  }

  public static boolean isRemoteDevHost() {
    return Boolean.getBoolean("idea.remote.dev.host");
  }
}
