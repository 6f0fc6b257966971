// Stand-in for the rd protocol library: process-wide instances of a type, the last pushed one in force.
package com.jetbrains.rd.util

import kotlin.reflect.KClass

class Statics<T : Any> private constructor() {
  private val stack = ArrayList<T>()

  /** The instance in force, if any. */
  fun get(): T? = synchronized(stack) { stack.lastOrNull() }

  fun push(value: T) {
    synchronized(stack) { stack.add(value) }
  }

  fun pop(): T? = synchronized(stack) { stack.removeLastOrNull() }

  companion object {
    private val byType = HashMap<KClass<*>, Statics<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> of(type: KClass<T>): Statics<T> = synchronized(byType) { byType.getOrPut(type) { Statics<T>() } as Statics<T> }
  }
}
