// Stand-in for the IDE host: a project, a folder with project services (those the descriptor registers).
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.Project;
import com.intellij.serviceContainer.ComponentManagerImpl;

import java.nio.file.Path;

public class ProjectImpl extends ComponentManagerImpl implements Project {
  private final Path basePath;
  private volatile boolean open = true;

  /** basePath is null for the default project. */
  public ProjectImpl(Path basePath) {
    this.basePath = basePath;
  }

  @Override
  public String getName() {
    return basePath == null || basePath.getFileName() == null ? "Default" : basePath.getFileName().toString();
  }

  @Override
  public String getBasePath() {
    return basePath == null ? null : basePath.toString();
  }

  @Override
  public boolean isOpen() {
    return open && !isDisposed();
  }

  @Override
  public boolean isDefault() {
    return basePath == null;
  }

  @Override
  public void dispose() {
    open = false;
    super.dispose();
  }

  @Override
  public String toString() {
    return "Project " + getName();
  }
}
