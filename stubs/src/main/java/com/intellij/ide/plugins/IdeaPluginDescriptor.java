// Stand-in for the IDE host: a loaded plug-in's description.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  boolean isEnabled();

  String getProductCode();

  com.intellij.openapi.extensions.PluginId getPluginId();
}
