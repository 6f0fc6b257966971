// Stand-in for the IDE host: module helpers.
package com.intellij.openapi.module;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFileSystemItem item = element instanceof PsiFileSystemItem fileSystemItem ? fileSystemItem : element.getContainingFile();
    VirtualFile file = item == null ? null : item.getVirtualFile();
    return file == null ? null : ModuleManager.getInstance(element.getProject()).findModuleForFile(file);
  }
}
