// Stand-in for the IDE host: a project's PSI manager (a project service), giving the PSI of files and folders.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.psi.impl.source.PsiFileImpl;

public class PsiManager {
  private final Project project;

  public PsiManager(Project project) {
    this.project = project;
  }

  public static PsiManager getInstance(Project project) {
    return project.getService(PsiManager.class);
  }

  public Project getProject() {
    return project;
  }

  public PsiFile findFile(VirtualFile file) {
    return file.isValid() && !file.isDirectory() ? new PsiFileImpl(this, file) : null;
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    return file.isValid() && file.isDirectory() ? new PsiDirectoryImpl(this, file) : null;
  }
}
