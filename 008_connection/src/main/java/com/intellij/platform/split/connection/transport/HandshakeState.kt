package com.intellij.platform.split.connection.transport

/** The handshake of a wire's link. */
enum class HandshakeState {
  NO_LINK,
  IN_PROGRESS,
  COMPLETED,
  FAILED,
}
