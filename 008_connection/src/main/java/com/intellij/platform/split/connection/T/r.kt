package com.intellij.platform.split.connection.T

/**
 * The state of a connection ([Y]): [X.m] until it has a wire, [S.m] while connected over it; at the end
 * [q.m] (closed by this side), [g] (the other side ended the wire) or [k] (the wire failed).
 */
abstract class r

/** Connecting: the connection has no accepted wire yet. */
class X private constructor() : r() {
  override fun toString(): String = "Connecting"

  companion object {
    @JvmField
    val m: X = X()
  }
}

/** Connected over a wire. */
class S private constructor() : r() {
  override fun toString(): String = "Connected"

  companion object {
    @JvmField
    val m: S = S()
  }
}

/** Closed by this side. */
class q private constructor() : r() {
  override fun toString(): String = "Closed"

  companion object {
    @JvmField
    val m: q = q()
  }
}

/** The other side ended the wire. */
class g : r() {
  override fun toString(): String = "Lost"
}

/** The wire failed with an error. */
class k(private val message: String) : r() {
  /** The error's message. */
  fun G(): String = message

  override fun toString(): String = "Failed($message)"
}
