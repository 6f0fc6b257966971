// Stand-in for the IDE host: project view helpers about content roots.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.UnloadedModuleDescription;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectRootsUtil {
  private ProjectRootsUtil() {
  }

  /** The name of the unloaded module whose content root the folder is. */
  public static String findUnloadedModuleByContentRoot(VirtualFile root, Project project) {
    for (UnloadedModuleDescription description : ModuleManager.getInstance(project).getUnloadedModuleDescriptions()) {
      if (description.getContentRoots().contains(root.getPath())) return description.getName();
    }
    return null;
  }
}
