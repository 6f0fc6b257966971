// Stand-in for the IDE host: facts about the loaded plug-ins; the IDE runs from sources when the system
// property idea.is.running.from.sources is "true".
package com.intellij.ide.plugins;

public final class PluginManagerCore {
  private PluginManagerCore() {
  }

  public static boolean isRunningFromSources() {
    return Boolean.getBoolean("idea.is.running.from.sources");
  }
}
