package com.intellij.cwm.host.reporting

import com.intellij.cwm.transport.http.RelayClientFactory
import com.intellij.cwm.transport.http.RelaySession
import com.intellij.openapi.components.service

/** The relay session of a join link, and its client proxy, made on first use. */
class ClientProxyHolder(private val session: RelaySession) {
  private val proxy by lazy { ClientProxy(service<RelayClientFactory>().createClient(session)) }

  fun clientProxy(): ClientProxy = proxy
}
