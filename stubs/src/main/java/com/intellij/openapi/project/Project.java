// Stand-in for the IDE host: an open project, a container of project services.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentManager;

public interface Project extends ComponentManager, Disposable {
  String getName();

  /** The project's folder; null for the default project. */
  String getBasePath();

  boolean isOpen();

  boolean isDefault();
}
