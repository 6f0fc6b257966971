// Stand-in for the IDE host: a plug-in's description as read from its descriptor (id and registered extensions).
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.util.List;
import java.util.Map;

public final class IdeaPluginDescriptorImpl implements IdeaPluginDescriptor {
  private final PluginId pluginId;
  private final Map<String, List<String>> extensions;

  public IdeaPluginDescriptorImpl(PluginId pluginId, Map<String, List<String>> extensions) {
    this.pluginId = pluginId;
    this.extensions = Map.copyOf(extensions);
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public String getProductCode() {
    return null;
  }

  @Override
  public PluginId getPluginId() {
    return pluginId;
  }

  @Override
  public Map<String, List<String>> getExtensions() {
    return extensions;
  }
}
