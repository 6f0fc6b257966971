// Stand-in for the IDE host: the settings page groups, from the applicationConfigurable extensions of the
// plug-in descriptor.
package com.intellij.ide.actions;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableGroup;
import com.intellij.openapi.project.Project;

import java.util.List;

public final class ShowSettingsUtilImpl {
  private static final ExtensionPointName<Configurable> APPLICATION_CONFIGURABLE =
    new ExtensionPointName<>("com.intellij.applicationConfigurable");

  private ShowSettingsUtilImpl() {
  }

  /**
   * Ignores project and withIdeSettings: one group, application pages only; the platform also adds
   * project pages.
   */
  public static ConfigurableGroup[] getConfigurableGroups(Project project, boolean withIdeSettings) {
    List<Configurable> pages = APPLICATION_CONFIGURABLE.getExtensionList();
    return new ConfigurableGroup[]{new ConfigurableGroup() {
      @Override
      public String getDisplayName() {
        return "Settings";
      }

      @Override
      public List<Configurable> getConfigurables() {
        return pages;
      }
    }};
  }
}
