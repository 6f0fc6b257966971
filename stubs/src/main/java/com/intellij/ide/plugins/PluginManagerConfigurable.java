// Stand-in for the IDE host: the Plugins settings page.
package com.intellij.ide.plugins;

import com.intellij.openapi.options.Configurable;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class PluginManagerConfigurable implements Configurable {
  @Override
  public String getDisplayName() {
    return "Plugins";
  }

  @Override
  public JComponent createComponent() {
    // Gives only a label with the title, unlike the IDE's Plugins page, which lists and manages
    // plug-ins.
    return new JLabel(getDisplayName());
  }

  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public void apply() {
  }
}
