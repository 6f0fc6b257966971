// Stand-in for the rd protocol models of the IDE: documentation shown on a client, with its links followed on the host.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  /** Resolves a link of the documentation to the linked element's documentation. */
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo?> = RdCall()
}
