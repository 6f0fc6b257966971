package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Files
import java.nio.file.Path

/** Checks the IDE home the backend runs from, which registered backend locations link to. */
object CustomInstallPathHelper {
  private val LOG = logger<CustomInstallPathHelper>()

  /** Warns when the IDE home is not a folder; gives whether it is. */
  @JvmStatic
  fun checkPath(): Boolean {
    val home = Path.of(PathManager.getHomePath())
    val ok = Files.isDirectory(home)
    if (!ok) LOG.warn("IDE home is not a folder: $home")
    return ok
  }
}
