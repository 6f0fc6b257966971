// Stand-in for the IDE host: the project view's node of a folder; its children are the sub-folders, then the files.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ProjectViewNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PsiDirectoryNode extends ProjectViewNode<PsiDirectory> {
  public PsiDirectoryNode(Project project, PsiDirectory value) {
    super(project, value);
  }

  @Override
  public Collection<? extends AbstractTreeNode<?>> getChildren() {
    List<AbstractTreeNode<?>> children = new ArrayList<>();
    // Sub-folders first, then files, with no view settings applied, unlike the IDE's node, whose
    // children follow those settings.
    for (PsiDirectory directory : getValue().getSubdirectories()) children.add(new PsiDirectoryNode(getProject(), directory));
    for (PsiFile file : getValue().getFiles()) children.add(new PsiFileNode(getProject(), file));
    for (AbstractTreeNode<?> child : children) child.setParent(this);
    return children;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return getValue().getVirtualFile();
  }

  @Override
  public String getName() {
    return getValue().getName();
  }
}
