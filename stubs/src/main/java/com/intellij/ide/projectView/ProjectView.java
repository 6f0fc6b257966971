// Stand-in for the IDE host: a project's project view (a project service): its panes by id. Adding a pane creates
// its component, whose data the pane provides.
package com.intellij.ide.projectView;

import com.intellij.ide.DataManager;
import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProjectView {
  private final Map<String, AbstractProjectViewPane> panes = new LinkedHashMap<>();

  public static ProjectView getInstance(Project project) {
    return project.getService(ProjectView.class);
  }

  public synchronized void addProjectPane(AbstractProjectViewPane pane) {
    DataManager.registerUiDataProvider(pane.createComponent(), pane);
    panes.put(pane.getId(), pane);
  }

  public synchronized void removeProjectPane(AbstractProjectViewPane pane) {
    if (panes.remove(pane.getId(), pane)) Disposer.dispose(pane);
  }

  public synchronized AbstractProjectViewPane getProjectViewPaneById(String id) {
    return panes.get(id);
  }
}
