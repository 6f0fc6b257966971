// Stand-in for the IDE host: facts about the loaded plug-ins; the IDE runs from sources when the system
// property idea.is.running.from.sources is "true"; the plug-ins the host loaded.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManagerCore {
  private static final Set<PluginId> loaded = ConcurrentHashMap.newKeySet();

  private PluginManagerCore() {
  }

  /** Records a plug-in as loaded, as the host does when it loads one. */
  public static void loadPlugin(PluginId pluginId) {
    loaded.add(pluginId);
  }

  public static boolean isPluginInstalled(PluginId pluginId) {
    return loaded.contains(pluginId);
  }

  private static final java.util.Map<com.intellij.openapi.extensions.PluginId, IdeaPluginDescriptor> plugins =
    new java.util.concurrent.ConcurrentHashMap<>();

  /** Adds a loaded plug-in (the launcher adds each descriptor it reads). */
  public static void addPlugin(IdeaPluginDescriptor descriptor) {
    plugins.put(descriptor.getPluginId(), descriptor);
  }

  public static IdeaPluginDescriptor getPlugin(com.intellij.openapi.extensions.PluginId id) {
    return id == null ? null : plugins.get(id);
  }

  public static boolean isRunningFromSources() {
    return Boolean.getBoolean("idea.is.running.from.sources");
  }
}
