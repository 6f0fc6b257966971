// Stand-in for the IDE host: the circumstances an action is updated or invoked in: its data context, the
// presentation to fill, the place and the input event.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.awt.event.InputEvent;

public class AnActionEvent {
  private final String place;
  private final Project project;
  private final DataContext dataContext;
  private final Presentation presentation;
  private final ActionUiKind uiKind;
  private final InputEvent inputEvent;

  public AnActionEvent(String place, Project project) {
    this(DataContext.EMPTY_CONTEXT, new Presentation(), place, project);
  }

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place, Project project) {
    this(dataContext, presentation, place, project, ActionUiKind.NONE, null);
  }

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place, ActionUiKind uiKind,
                       InputEvent inputEvent) {
    this(dataContext, presentation, place, null, uiKind, inputEvent);
  }

  private AnActionEvent(DataContext dataContext, Presentation presentation, String place, Project project,
                        ActionUiKind uiKind, InputEvent inputEvent) {
    this.dataContext = dataContext;
    this.presentation = presentation;
    this.place = place;
    this.project = project;
    this.uiKind = uiKind;
    this.inputEvent = inputEvent;
  }

  public static AnActionEvent createEvent(DataContext dataContext, Presentation presentation, String place,
                                          ActionUiKind uiKind, InputEvent inputEvent) {
    return new AnActionEvent(dataContext, presentation == null ? new Presentation() : presentation, place, uiKind, inputEvent);
  }

  /** An event with a copy of the action's template presentation when none is given. */
  public static AnActionEvent createEvent(AnAction action, DataContext dataContext, Presentation presentation, String place,
                                          ActionUiKind uiKind, InputEvent inputEvent) {
    return createEvent(dataContext, presentation == null ? action.getTemplatePresentation().clone() : presentation, place,
                       uiKind, inputEvent);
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

  /** The project given, else the data context's. */
  public Project getProject() {
    // Unlike the IDE, where getProject reads only the data context, a project passed to a
    // constructor wins over the context's project here.
    return project != null ? project : dataContext.getData(CommonDataKeys.PROJECT);
  }

  public ActionUiKind getUiKind() {
    return uiKind;
  }

  public InputEvent getInputEvent() {
    return inputEvent;
  }

  public ActionManager getActionManager() {
    return ActionManager.getInstance();
  }
}
