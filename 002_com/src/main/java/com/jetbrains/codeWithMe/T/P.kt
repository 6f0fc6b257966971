package com.jetbrains.codeWithMe.T

/** Who a client is: the user's name and, for a signed-in user, the account's subject. */
class P(val name: String, private val subject: String?) {
  /** The account's subject; null for a user who is not signed in. */
  fun D(): String? = subject

  override fun toString(): String = name
}
