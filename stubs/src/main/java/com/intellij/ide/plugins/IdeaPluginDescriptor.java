// Stand-in for the IDE host: a loaded plug-in's description.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  boolean isEnabled();

  String getProductCode();

  com.intellij.openapi.extensions.PluginId getPluginId();

  /** The plug-in's content modules (a plug-in without modules has none). */
  default java.util.List<IdeaPluginDescriptor> getContentModules() {
    return java.util.List.of();
  }

  /** A content module's name; null for the plug-in itself. */
  default String getModuleName() {
    return null;
  }

  /** The extensions registered here: extension point name to implementation class names. */
  default java.util.Map<String, java.util.List<String>> getExtensions() {
    return java.util.Map.of();
  }
}
