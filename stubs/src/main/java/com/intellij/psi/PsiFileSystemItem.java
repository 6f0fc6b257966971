// Stand-in for the IDE host: a PSI file or folder.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends PsiElement {
  String getName();

  VirtualFile getVirtualFile();

  PsiFileSystemItem getParent();
}
