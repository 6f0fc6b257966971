package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.PathManager
import java.nio.file.Path

/** Facts about the client's installation. */
object ClientSettings {
  /** The absolute path of the client's home. */
  fun clientAbsolutePath(): String = Path.of(PathManager.getHomePath()).toAbsolutePath().toString()
}
