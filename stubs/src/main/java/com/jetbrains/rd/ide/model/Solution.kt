// Stand-in for the rd protocol models of the IDE: the model of a project that a client works on.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class Solution(val name: String) {
  /** Whether the client has the project. */
  val isLoaded: IProperty<Boolean> = Property(false)
}
