package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path

/** The fingerprints of the sessions whose logs are in the log folder, kept in its [SESSIONS_JSON] (a JSON array of strings). */
class FingerprintJsonManager(private val logDir: Path = PathManager.getLogDir()) {
  /** Adds [fingerprint] to the log folder's list, once. */
  @Synchronized
  fun writeSessionFingerprint(fingerprint: ClientFingerprint) {
    val file = logDir.resolve(SESSIONS_JSON)
    val known = if (Files.exists(file)) {
      Files.readString(file).trim().removeSurrounding("[", "]").split(',').map { it.trim().removeSurrounding("\"") }.filter { it.isNotEmpty() }
    }
    else emptyList()
    if (fingerprint.fingerprint in known) return
    Files.createDirectories(logDir)
    Files.writeString(file, (known + fingerprint.fingerprint).joinToString(",", "[", "]") { "\"$it\"" })
  }

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
  }
}
