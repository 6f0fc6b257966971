// Stand-in for the IDE host: how a project's modules are grouped.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import java.util.List;

public final class ModuleGrouper {
  private final Project project;

  private ModuleGrouper(Project project) {
    this.project = project;
  }

  public static ModuleGrouper instanceFor(Project project) {
    return new ModuleGrouper(project);
  }

  public List<Module> getAllModules() {
    return List.of(ModuleManager.getInstance(project).getModules());
  }
}
