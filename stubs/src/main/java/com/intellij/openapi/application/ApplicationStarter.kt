// Stand-in for the IDE host: a command the application can be started with (an appStarter extension of
// the plug-in descriptor, found by its id).
package com.intellij.openapi.application

import com.intellij.ide.CliResult
import com.intellij.serviceContainer.ComponentManagerImpl

interface ApplicationStarter {
  val isHeadless: Boolean
    get() = true

  /** Where the launcher calls main: NOT_IN_EDT, NON_MODAL or ANY_MODALITY. */
  val requiredModality: Int
    get() = NON_MODAL

  fun premain(args: List<String>) {}

  fun main(args: List<String>)

  fun canProcessExternalCommandLine(): Boolean = false

  /** A command line sent by a second launch while the application runs. */
  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    throw UnsupportedOperationException("Class ${javaClass.name} must implement processExternalCommandLine")

  companion object {
    const val EP_NAME: String = "com.intellij.appStarter"
    const val NOT_IN_EDT: Int = 0
    const val NON_MODAL: Int = 1
    const val ANY_MODALITY: Int = 2

    /** The starter registered with the given id, one instance each. */
    @JvmStatic
    fun findStarter(key: String): ApplicationStarter? {
      val app = ApplicationManager.getApplication() as? ComponentManagerImpl ?: return null
      return app.extensionArea.getAdapters(EP_NAME).firstOrNull { it.getAttribute("id") == key }?.instance as ApplicationStarter?
    }
  }
}

/** A starter whose work is a suspending start instead of main. */
abstract class ModernApplicationStarter : ApplicationStarter {
  override val requiredModality: Int
    get() = ApplicationStarter.NOT_IN_EDT

  abstract suspend fun start(args: List<String>)

  final override fun main(args: List<String>): Unit =
    throw UnsupportedOperationException("Use start(args)")
}
