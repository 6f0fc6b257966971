/*
 * Four counters for the entity with this rdid: messages and bytes, in each direction. AtomicLong
 * lets many threads add to them without a lock.
 */
package com.intellij.platform.split.connection.stats.entity.data

import java.util.concurrent.atomic.AtomicLong

/** The traffic counted for one protocol entity. */
class EntityStatisticsData(val rdid: Long) {
  val messagesSent: AtomicLong = AtomicLong()
  val bytesSent: AtomicLong = AtomicLong()
  val messagesReceived: AtomicLong = AtomicLong()
  val bytesReceived: AtomicLong = AtomicLong()
}
