// Stand-in for the rd platform: the changes of one patch session, in order.
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatchItem

class ChangeScope {
  private val items = ArrayList<RdPatchItem>()

  fun pushChange(item: RdPatchItem) {
    synchronized(items) { items.add(item) }
  }

  internal fun takeAll(): List<RdPatchItem> = synchronized(items) { items.toList().also { items.clear() } }
}
