// Stand-in for the IDE host: the project view's node of a file; navigating opens the file in an editor.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ProjectViewNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.List;

public class PsiFileNode extends ProjectViewNode<PsiFile> {
  public PsiFileNode(Project project, PsiFile value) {
    super(project, value);
  }

  @Override
  public Collection<? extends AbstractTreeNode<?>> getChildren() {
    // Always empty here, while the IDE's file node lists an archive's contents.
    return List.of();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return getValue().getVirtualFile();
  }

  @Override
  public String getName() {
    return getValue().getName();
  }

  @Override
  public void navigate(boolean requestFocus) {
    FileEditorManager.getInstance(getProject()).openFile(getVirtualFile(), requestFocus);
  }

  @Override
  public boolean canNavigate() {
    return getValue().isValid();
  }
}
