// Stand-in for the IDE host: a node of a tree view, over a value.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

import java.util.Collection;

public abstract class AbstractTreeNode<T> implements Navigatable {
  private final Project project;
  private final T value;
  private AbstractTreeNode<?> parent;

  protected AbstractTreeNode(Project project, T value) {
    this.project = project;
    this.value = value;
  }

  public abstract Collection<? extends AbstractTreeNode<?>> getChildren();

  public final T getValue() {
    return value;
  }

  public final Project getProject() {
    return project;
  }

  public AbstractTreeNode<?> getParent() {
    return parent;
  }

  public void setParent(AbstractTreeNode<?> parent) {
    this.parent = parent;
  }

  public String getName() {
    return String.valueOf(value);
  }

  @Override
  public void navigate(boolean requestFocus) {
  }

  @Override
  public boolean canNavigate() {
    return false;
  }

  @Override
  public String toString() {
    return getName();
  }
}
