// Stand-in for the IDE host: the PSI of a file.
package com.intellij.psi.impl.source;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class PsiFileImpl implements PsiFile {
  private final PsiManager manager;
  private final VirtualFile file;

  public PsiFileImpl(PsiManager manager, VirtualFile file) {
    this.manager = manager;
    this.file = file;
  }

  @Override
  public Project getProject() {
    return manager.getProject();
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public boolean isValid() {
    return file.isValid();
  }

  @Override
  public void delete() {
    try {
      Files.delete(file.toNioPath());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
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
  public PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @Override
  public PsiDirectory getContainingDirectory() {
    VirtualFile parent = file.getParent();
    return parent == null ? null : manager.findDirectory(parent);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiFileImpl other && other.file.equals(file);
  }

  @Override
  public int hashCode() {
    return file.hashCode();
  }

  @Override
  public String toString() {
    return "PsiFile:" + file.getName();
  }
}
