// Stand-in for the IDE host: the circumstances an action is invoked in.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  private final String place;
  private final Project project;

  public AnActionEvent(String place, Project project) {
    this.place = place;
    this.project = project;
  }

  public String getPlace() {
    return place;
  }

  public Project getProject() {
    return project;
  }
}
