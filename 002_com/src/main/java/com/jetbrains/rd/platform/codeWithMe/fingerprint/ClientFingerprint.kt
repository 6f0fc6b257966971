package com.jetbrains.rd.platform.codeWithMe.fingerprint

import java.net.URI
import java.security.MessageDigest

/** What tells a client's session with a backend apart in the logs of both: a digest of the backend's link and the client's home. */
class ClientFingerprint(val fingerprint: String) {
  companion object {
    fun from(uri: URI, clientPath: String): ClientFingerprint {
      val digest = MessageDigest.getInstance("SHA-256").digest("$uri\n$clientPath".toByteArray())
      return ClientFingerprint(digest.joinToString("") { "%02x".format(it) })
    }
  }
}
