// Stand-in for the IDE host: once a project is open, runs the post-startup activities the plug-in descriptor
// registers, each in the project's coroutine scope; an activity that fails is logged.
package com.intellij.ide.startup.impl

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.serviceContainer.ComponentManagerImpl
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

object StartupManagerImpl {
  private val LOG = logger<StartupManagerImpl>()

  @JvmStatic
  fun runPostStartupActivities(project: ProjectImpl) {
    val app = ApplicationManager.getApplication() as? ComponentManagerImpl ?: return
    for (adapter in app.extensionArea.getAdapters("com.intellij.postStartupActivity")) {
      project.coroutineScope.launch {
        try {
          (adapter.instance as ProjectActivity).execute(project)
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (e: Throwable) {
          LOG.error("Post-startup activity ${adapter.implementationClassName} failed", e)
        }
      }
    }
  }
}
