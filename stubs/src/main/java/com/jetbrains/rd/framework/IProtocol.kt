// Stand-in for the rd protocol library: a connection between the two sides. The models of the two sides
// attach to it as extensions, one of each class per protocol.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IProtocol {
  val name: String
  val lifetime: Lifetime
  val scheduler: IScheduler

  fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T
}
