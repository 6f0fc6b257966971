// Stand-in for the rd protocol library: a lifetime its owner ends.
package com.jetbrains.rd.util.lifetime

class LifetimeDefinition : Lifetime() {
  fun terminate() = terminateActions()
}
