package com.jetbrains.codeWithMe.model

import java.lang.reflect.Method

/**
 * Key-based member resolver: turns an id and a key into the method to call. The table behind it is not in
 * this project, so a lookup throws, naming its keys.
 */
object ReflectiveCalls {
  @JvmStatic
  fun findMethod(id: Long, key: Long): Method =
    throw IllegalStateException("No method table: cannot resolve method id $id with key $key")

  /** The call's arguments as the array Method.invoke takes. */
  @JvmStatic
  fun packArguments(vararg args: Any?): Array<Any?> = arrayOf(*args)
}
