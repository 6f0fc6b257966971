// Stand-in for the IDE host: a PSI folder.
package com.intellij.psi;

public interface PsiDirectory extends PsiFileSystemItem {
  PsiDirectory[] getSubdirectories();

  PsiFile[] getFiles();
}
