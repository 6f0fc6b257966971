// Stand-in for the IDE host: tells whether the project's indexes are being built ("dumb mode"). The stand-in
// host builds no indexes, so it is never dumb and everything is usable.
package com.intellij.openapi.project;

public final class DumbService {
  private final Project project;

  private DumbService(Project project) {
    this.project = project;
  }

  public static DumbService getInstance(Project project) {
    return new DumbService(project);
  }

  public boolean isDumb() {
    return false;
  }

  public boolean isUsableInCurrentContext(Object o) {
    return !isDumb();
  }
}
