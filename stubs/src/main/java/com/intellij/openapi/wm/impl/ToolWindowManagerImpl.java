// Stand-in for the IDE host: the host's tool window manager: the tool windows registered in this IDE, by id.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only maps windows by id; unregistering drops the entry without disposing the window, unlike the
 * IDE's manager.
 */
public class ToolWindowManagerImpl extends ToolWindowManager {
  protected final Project project;
  private final Map<String, ToolWindow> toolWindows = new ConcurrentHashMap<>();

  public ToolWindowManagerImpl(Project project) {
    this.project = project;
  }

  public void registerToolWindow(ToolWindow toolWindow) {
    toolWindows.put(toolWindow.getId(), toolWindow);
  }

  @Override
  public ToolWindow getToolWindow(String id) {
    return toolWindows.get(id);
  }

  @Override
  public void unregisterToolWindow(String id) {
    toolWindows.remove(id);
  }

  public void activateToolWindow(String id, Runnable runnable, boolean autoFocusContents) {
    ToolWindow toolWindow = getToolWindow(id);
    if (toolWindow != null) toolWindow.activate(runnable, autoFocusContents, true);
  }
}
