package com.intellij.platform.split.connection

/** How a wire reaches the other side. */
enum class TransportType(private val direct: Boolean) {
  /** A socket straight to the backend's listener. */
  TCP(true),

  /** Through a relay server. */
  RELAY(false);

  /** Whether the wire runs straight between the two sides: such a wire is trusted, and preferred to the others of its peer. */
  fun G(): Boolean = direct
}
