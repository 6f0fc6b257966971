package com.intellij.platform.split.connection.T

/** The backend's answer to a wire's hello, sent back over the wire. */
enum class D {
  /** Another wire of the same peer was taken. */
  DECLINED,
  USER_DECLINED,
  GUEST_LIMIT_REACHED,
  ACCEPTED,
  PASSWORD_REQUIRED,
}
