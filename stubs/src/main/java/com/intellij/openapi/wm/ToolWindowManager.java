// Stand-in for the IDE host: the project service that holds the tool windows.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public abstract class ToolWindowManager {
  public static ToolWindowManager getInstance(Project project) {
    return project.getService(ToolWindowManager.class);
  }

  public abstract ToolWindow getToolWindow(String id);

  public abstract void unregisterToolWindow(String id);
}
