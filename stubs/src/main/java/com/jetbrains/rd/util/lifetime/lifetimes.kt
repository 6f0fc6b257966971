// Stand-in for the rd protocol library: the state of a lifetime.
package com.jetbrains.rd.util.lifetime

val Lifetime.isAlive: Boolean
  get() = alive

val Lifetime.isNotAlive: Boolean
  get() = !alive
