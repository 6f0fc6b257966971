// Stand-in for the IDE host: a module of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public interface Module {
  String getName();

  /** The module file; its folder is the module's content root. */
  String getModuleFilePath();

  Project getProject();
}
