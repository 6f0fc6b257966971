// Stand-in for the IDE host: a module of the project that is not loaded.
package com.intellij.openapi.module;

import java.util.List;

public interface UnloadedModuleDescription {
  String getName();

  /** The paths of its content roots. */
  List<String> getContentRoots();
}
