// Stand-in for the rd protocol library: a protocol whose two sides are in this process; each model is
// created once per protocol and shared by both sides.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

class Protocol(override val name: String, override val scheduler: IScheduler, override val lifetime: Lifetime) : IProtocol {
  private val extensions = HashMap<Class<*>, Any>()

  override fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T =
    synchronized(extensions) { clazz.cast(extensions[clazz] ?: create().also { extensions[clazz] = it }) }

  override fun toString(): String = "Protocol($name)"
}
