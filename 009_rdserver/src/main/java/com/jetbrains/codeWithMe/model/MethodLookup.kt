package com.jetbrains.codeWithMe.model

import java.lang.reflect.Method

/** Resolves methods by key pairs; the key table is not part of this project. */
object MethodLookup {
  /** The arguments of a call without arguments. */
  fun invocationArguments(): Array<Any?> = arrayOf()

  fun findMethod(classKey: Long, memberKey: Long): Method =
    throw IllegalStateException("No member table: cannot resolve method ($classKey, $memberKey)")
}
