// Stand-in for the IDE host: a pane of the project view: a tree of the project, with its selection and data.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.UiDataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProjectViewPane implements UiDataProvider, Disposable {
  protected final Project myProject;
  protected JTree myTree;

  protected AbstractProjectViewPane(Project project) {
    myProject = project;
  }

  public abstract String getId();

  public abstract int getWeight();

  public abstract String getTitle();

  public abstract Icon getIcon();

  public abstract JComponent createComponent();

  public abstract ActionCallback updateFromRoot(boolean restoreExpandedPaths);

  public abstract void select(Object element, VirtualFile file, boolean requestFocus);

  protected abstract SelectInTarget createSelectInTarget();

  /**
   * Does nothing here, while the IDE's pane installs drag and drop on its tree.
   */
  protected void enableDnD() {
  }

  public JTree getTree() {
    return myTree;
  }

  public boolean supportsManualOrder() {
    return false;
  }

  public boolean supportsAbbreviatePackageNames() {
    return true;
  }

  public boolean supportsCompactDirectories() {
    return true;
  }

  public boolean supportsFlattenModules() {
    return true;
  }

  public boolean supportsHideEmptyMiddlePackages() {
    return true;
  }

  public boolean supportsShowExcludedFiles() {
    return true;
  }

  public boolean supportsShowLibraryContents() {
    return true;
  }

  public boolean supportsShowModules() {
    return true;
  }

  public boolean supportsFoldersAlwaysOnTop() {
    return true;
  }

  public boolean supportsSortByType() {
    return true;
  }

  public boolean supportsSortByTime() {
    return true;
  }

  /** The selected tree nodes of the class. */
  public <T> List<T> getSelectedNodes(Class<T> nodeClass) {
    List<T> nodes = new ArrayList<>();
    for (Object object : getSelectedUserObjects()) {
      if (nodeClass.isInstance(object)) nodes.add(nodeClass.cast(object));
    }
    return nodes;
  }

  public Object[] getSelectedUserObjects() {
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths == null) return new Object[0];
    Object[] objects = new Object[paths.length];
    // Takes the last path component itself, whereas the IDE takes the user object held by that
    // tree node.
    for (int i = 0; i < paths.length; i++) objects[i] = paths[i].getLastPathComponent();
    return objects;
  }

  @Override
  public void uiDataSnapshot(DataSink sink) {
    // Supplies only the project and the navigatables, unlike the IDE's pane, which also supplies
    // the selected elements, files and more.
    sink.set(CommonDataKeys.PROJECT, myProject);
    List<Navigatable> navigatables = getSelectedNodes(Navigatable.class);
    sink.set(CommonDataKeys.NAVIGATABLE_ARRAY, navigatables.isEmpty() ? null : navigatables.toArray(new Navigatable[0]));
  }

  @Override
  public void dispose() {
    myTree = null;
  }

  /** A pane whose selection completes later. */
  public interface ProjectViewPaneWithAsyncSelect {
    ActionCallback selectCB(Object element, VirtualFile file, boolean requestFocus);
  }
}
