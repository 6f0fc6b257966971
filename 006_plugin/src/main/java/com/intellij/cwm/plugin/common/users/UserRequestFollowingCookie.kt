package com.intellij.cwm.plugin.common.users

/** Marks following requests sent by the local user, so that their echo is not taken for a remote request. */
object UserRequestFollowingCookie {
  private val local = ThreadLocal.withInitial { false }

  fun isLocalChange(): Boolean = local.get()

  inline fun <T> using(action: () -> T): T {
    val previous = enter()
    try {
      return action()
    }
    finally {
      leave(previous)
    }
  }

  @PublishedApi
  internal fun enter(): Boolean = local.get().also { local.set(true) }

  @PublishedApi
  internal fun leave(previous: Boolean) = local.set(previous)
}
