// Stand-in for the IDE host: the starter of the plain IDE. start announces the application frame and opens
// the folders named on the command line as projects (openProjectIfNeeded, which subclasses override).
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CommandLineProcessor
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

open class IdeStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean
    get() = false

  override suspend fun start(args: List<String>) {
    val app = application
    val publisher = app.messageBus.syncPublisher(AppLifecycleListener.TOPIC)
    coroutineScope {
      openProjectIfNeeded(args, app, this, publisher)
    }
    publisher.appStarted()
  }

  protected open suspend fun openProjectIfNeeded(args: List<String>, app: Application, coroutineScope: CoroutineScope,
                                                 publisher: AppLifecycleListener) {
    publisher.appFrameCreated(args)
    CommandLineProcessor.processExternalCommandLine(args, null)
  }
}
