package com.intellij.cwm.licensing

import com.intellij.cwm.host.reporting.ClientProxyHolder

/** A join link that clients use, with the relay session it was made on (none for a direct link). */
class ClientJoinLinkData(val link: String, private val proxyHolder: ClientProxyHolder?) {
  fun proxyHolder(): ClientProxyHolder? = proxyHolder
}
