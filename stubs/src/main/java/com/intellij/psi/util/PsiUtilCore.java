// Stand-in for the IDE host: PSI helpers.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;

/**
 * Unlike the IDE's helper, skips its disposed-project check.
 */
public final class PsiUtilCore {
  private PsiUtilCore() {
  }

  public static PsiFileSystemItem findFileSystemItem(Project project, VirtualFile file) {
    if (project == null || file == null || !file.isValid()) return null;
    PsiManager manager = PsiManager.getInstance(project);
    return file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
  }
}
