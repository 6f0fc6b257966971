// Stand-in for the IDE host: updates a popup when what it shows changes.
package com.intellij.ui.popup;

import com.intellij.openapi.project.Project;

public class PopupUpdateProcessor {
  private final Project project;

  public PopupUpdateProcessor(Project project) {
    this.project = project;
  }

  public Project getProject() {
    return project;
  }
}
