// Stand-in for the IDE host: opens projects by folder and gives each the project services the launcher
// read from the plug-in descriptor; a newly opened project runs the post-startup activities.
package com.intellij.openapi.project.impl;

import com.intellij.ide.startup.impl.StartupManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProjectManagerImpl extends ProjectManager {
  private static final Map<String, String> projectServices = new LinkedHashMap<>();
  private final Map<Path, ProjectImpl> openProjects = new LinkedHashMap<>();
  private ProjectImpl defaultProject;

  /** Declares a project service (interface or implementation name, implementation name). */
  public static synchronized void registerProjectService(String serviceInterface, String implementation) {
    projectServices.put(serviceInterface, implementation);
  }

  private static synchronized ProjectImpl create(Path path) {
    ProjectImpl project = new ProjectImpl(path);
    projectServices.forEach(project::registerService);
    return project;
  }

  @Override
  public synchronized Project getDefaultProject() {
    if (defaultProject == null) defaultProject = create(null);
    return defaultProject;
  }

  @Override
  public synchronized Project[] getOpenProjects() {
    openProjects.values().removeIf(p -> !p.isOpen());
    return openProjects.values().toArray(new Project[0]);
  }

  @Override
  public synchronized Project openProject(Path path) {
    Path key = path.toAbsolutePath().normalize();
    ProjectImpl project = openProjects.get(key);
    if (project == null || !project.isOpen()) {
      project = create(key);
      openProjects.put(key, project);
      StartupManagerImpl.runPostStartupActivities(project);
    }
    return project;
  }
}
