// Stand-in for the IDE host: the open projects and the default project (an application service).
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;

import java.nio.file.Path;

public abstract class ProjectManager {
  public static ProjectManager getInstance() {
    return ApplicationManager.getApplication().getService(ProjectManager.class);
  }

  public abstract Project getDefaultProject();

  public abstract Project[] getOpenProjects();

  /** Opens the project in the folder, or gives the open one. */
  public abstract Project openProject(Path path);
}
