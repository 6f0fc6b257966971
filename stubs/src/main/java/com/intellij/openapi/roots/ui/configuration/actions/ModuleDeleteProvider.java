// Stand-in for the IDE host: removes the selected modules from the project (their files stay).
package com.intellij.openapi.roots.ui.configuration.actions;

import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;

/**
 * Modules are removed at once, with no confirmation dialog, unlike the IDE's provider, which asks
 * before removing them.
 */
public final class ModuleDeleteProvider implements DeleteProvider {
  private static final ModuleDeleteProvider INSTANCE = new ModuleDeleteProvider();

  public static DeleteProvider getInstance() {
    return INSTANCE;
  }

  @Override
  public void deleteElement(DataContext dataContext) {
    Module[] modules = dataContext.getData(LangDataKeys.MODULE_CONTEXT_ARRAY);
    if (modules == null) return;
    for (Module module : modules) ModuleManager.getInstance(module.getProject()).disposeModule(module);
  }

  @Override
  public boolean canDeleteElement(DataContext dataContext) {
    Module[] modules = dataContext.getData(LangDataKeys.MODULE_CONTEXT_ARRAY);
    return modules != null && modules.length > 0;
  }
}
