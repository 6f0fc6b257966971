// Stand-in for the IDE host: the circumstances an action is invoked in.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  private final String place;
  private final Project project;
  private final DataContext dataContext;
  private final Presentation presentation;

  public AnActionEvent(String place, Project project) {
    this(DataContext.EMPTY_CONTEXT, new Presentation(), place, project);
  }

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place, Project project) {
    this.dataContext = dataContext;
    this.presentation = presentation;
    this.place = place;
    this.project = project;
  }

  public DataContext getDataContext() {
    return dataContext;
  }

  public Presentation getPresentation() {
    return presentation;
  }

  public <T> T getData(DataKey<T> key) {
    return dataContext.getData(key);
  }

  public String getPlace() {
    return place;
  }

  public Project getProject() {
    return project;
  }
}
