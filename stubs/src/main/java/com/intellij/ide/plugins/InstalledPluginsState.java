// Stand-in for the IDE host: the plug-ins installed or updated during this run of the IDE.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InstalledPluginsState {
  private static final InstalledPluginsState instance = new InstalledPluginsState();
  private final Set<PluginId> installed = ConcurrentHashMap.newKeySet();

  public static InstalledPluginsState getInstance() {
    return instance;
  }

  public void onPluginInstall(PluginId pluginId) {
    installed.add(pluginId);
  }

  public boolean wasInstalled(PluginId pluginId) {
    return installed.contains(pluginId);
  }
}
