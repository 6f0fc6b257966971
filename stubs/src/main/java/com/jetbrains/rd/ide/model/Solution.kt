// Stand-in for the rd protocol models of the IDE: the model of a project that a client works on.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class Solution(val name: String) {
  /** Whether the client has the project. */
  val isLoaded: IProperty<Boolean> = Property(false)

  private val extensions = HashMap<Class<*>, Any>()

  /** The model of the given class attached to this solution, created on first use. */
  fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T =
    synchronized(extensions) { clazz.cast(extensions[clazz] ?: create().also { extensions[clazz] = it }) }
}
