// Stand-in for the IDE host: message bus subscriptions bound to rd lifetimes.
package com.jetbrains.rd.platform.util

import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

fun <L : Any> subscribe(bus: MessageBus, lifetime: Lifetime, topic: Topic<L>, handler: L) {
  val connection = bus.connect()
  connection.subscribe(topic, handler)
  lifetime.onTermination { connection.disconnect() }
}
