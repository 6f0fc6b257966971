// Stand-in for the IDE host: the base of the PSI of a file or folder: its manager and its virtual file.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;

public abstract class PsiElementBase implements PsiFileSystemItem {
  protected final PsiManager manager;
  protected final VirtualFile file;

  protected PsiElementBase(PsiManager manager, VirtualFile file) {
    this.manager = manager;
    this.file = file;
  }

  @Override
  public Project getProject() {
    return manager.getProject();
  }

  @Override
  public boolean isValid() {
    return file.isValid();
  }

  @Override
  public String getName() {
    return file.getName();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return file;
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((PsiElementBase)o).file.equals(file);
  }

  @Override
  public int hashCode() {
    return file.hashCode();
  }
}
