// Stand-in for the IDE host: the loaded plug-ins (none besides this one are described here).
package com.intellij.ide.plugins;

import java.util.List;

public final class PluginManager {
  private PluginManager() {
  }

  public static List<IdeaPluginDescriptor> getPlugins() {
    return List.of();
  }
}
