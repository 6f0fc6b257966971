// Stand-in for the rd protocol library: the state of a lifetime.
package com.jetbrains.rd.util.lifetime

val Lifetime.isAlive: Boolean
  get() = status == LifetimeStatus.Alive

val Lifetime.isNotAlive: Boolean
  get() = status != LifetimeStatus.Alive
