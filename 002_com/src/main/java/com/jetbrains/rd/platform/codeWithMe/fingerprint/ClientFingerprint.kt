package com.jetbrains.rd.platform.codeWithMe.fingerprint

import java.net.URI
import java.security.MessageDigest

/** The client's fingerprint of its session with a backend: a digest of the backend's link and the client's home. */
object ClientFingerprint {
  fun from(uri: URI, clientPath: String): Fingerprint {
    val digest = MessageDigest.getInstance("SHA-256").digest("$uri\n$clientPath".toByteArray())
    return Fingerprint(digest.joinToString("") { "%02x".format(it) })
  }
}
