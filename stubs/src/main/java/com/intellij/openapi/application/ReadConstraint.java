// Stand-in for the IDE host: a condition a read action waits for.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;

public interface ReadConstraint {
  /** Whether the read action may run now. */
  boolean isSatisfied();

  /**
   * The project's documents are committed to its PSI. The stand-in host keeps no uncommitted documents, so
   * this holds at once.
   */
  static ReadConstraint withDocumentsCommitted(Project project) {
    return () -> true;
  }
}
