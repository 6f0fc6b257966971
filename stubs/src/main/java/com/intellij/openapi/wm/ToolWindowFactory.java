// Stand-in for the IDE host: what a plug-in registers to fill a tool window.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ToolWindowFactory {
  void createToolWindowContent(Project project, ToolWindow toolWindow);

  default boolean shouldBeAvailable(Project project) {
    return true;
  }

  default void init(ToolWindow toolWindow) {
  }

  /** Suspending: runs while the tool window lives. */
  default Object manage(ToolWindow toolWindow, ToolWindowManager toolWindowManager, Continuation<? super Unit> continuation) {
    return Unit.INSTANCE;
  }
}
