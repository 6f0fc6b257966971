package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken
import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path

/** Reads and adds the session fingerprints kept in a JSON file: an array of objects with a "fingerprint" field. */
class FingerprintJsonManager {
  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
  }

  /** The backend's file of the fingerprints of its sessions, in its log folder. */
  fun getProjectFingerprintFilePath(): Path = PathManager.getLogDir().resolve(SESSIONS_JSON)

  /** The fingerprints in [path]; a missing file has none, and is created empty when [createIfMissing]. */
  fun getFingerprints(path: Path, createIfMissing: Boolean): List<Fingerprint> {
    if (!Files.exists(path)) {
      if (createIfMissing) {
        Files.createDirectories(path.parent)
        Files.writeString(path, "[]")
      }
      return emptyList()
    }
    val fingerprints = mutableListOf<Fingerprint>()
    JsonFactory().createParser(path.toFile()).use { parser ->
      while (parser.nextToken() != null) {
        if (parser.currentToken == JsonToken.FIELD_NAME && parser.currentName() == "fingerprint" && parser.nextToken() == JsonToken.VALUE_STRING) {
          fingerprints += Fingerprint(parser.text)
        }
      }
    }
    return fingerprints
  }

  /** Adds [fingerprint] to the log folder's file, once. */
  @Synchronized
  fun writeSessionFingerprint(fingerprint: Fingerprint) {
    val path = getProjectFingerprintFilePath()
    val known = getFingerprints(path, true)
    if (fingerprint in known) return
    Files.writeString(path, (known + fingerprint).joinToString(",", "[", "]") { "{\"fingerprint\":\"${it.fingerprint}\"}" })
  }
}
