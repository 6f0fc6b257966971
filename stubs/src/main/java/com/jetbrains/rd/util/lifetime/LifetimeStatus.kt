// Stand-in for the rd protocol library: the states of a lifetime.
package com.jetbrains.rd.util.lifetime

enum class LifetimeStatus { Alive, Terminating, Terminated }
