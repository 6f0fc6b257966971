// Stand-in for the IDE host: keeps the components of balloons shown elsewhere (on a client) in a project's
// hidden container, so they count as shown while the balloon is.
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.HashMap;
import java.util.Map;

public final class ShowingContainer {
  private static final Map<Project, ShowingContainer> containers = new HashMap<>();
  private final JPanel panel = new JPanel();

  public static synchronized ShowingContainer getInstance(Project project) {
    return containers.computeIfAbsent(project, p -> new ShowingContainer());
  }

  public void add(JComponent component) {
    panel.add(component);
  }

  public void remove(JComponent component) {
    panel.remove(component);
  }
}
