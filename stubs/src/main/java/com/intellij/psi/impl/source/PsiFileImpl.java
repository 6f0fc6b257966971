// Stand-in for the IDE host: the PSI of a file.
package com.intellij.psi.impl.source;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Deletes straight on disk through java.nio; the IDE's file deletes through the VFS in a write
 * action.
 */
public class PsiFileImpl extends PsiElementBase implements PsiFile {
  public PsiFileImpl(PsiManager manager, VirtualFile file) {
    super(manager, file);
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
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
  public PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @Override
  public PsiDirectory getContainingDirectory() {
    VirtualFile parent = file.getParent();
    return parent == null ? null : manager.findDirectory(parent);
  }

  @Override
  public String toString() {
    return "PsiFile:" + file.getName();
  }
}
