// Stand-in for the IDE host: opens settings. This host has no settings window: it lists the pages
// it would show on stdout.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil instance = new ShowSettingsUtil();

  public static ShowSettingsUtil getInstance() {
    return instance;
  }

  public void showSettingsDialog(Project project, ConfigurableGroup... groups) {
    for (ConfigurableGroup group : groups) {
      System.out.println("Settings: " + group.getDisplayName());
      for (Configurable configurable : group.getConfigurables()) System.out.println("  " + configurable.getDisplayName());
    }
  }

  /** Shows one page; true when its values were applied (never here, as nobody edits them). */
  public boolean editConfigurable(Project project, Configurable configurable) {
    System.out.println("Settings: " + configurable.getDisplayName());
    return false;
  }
}
