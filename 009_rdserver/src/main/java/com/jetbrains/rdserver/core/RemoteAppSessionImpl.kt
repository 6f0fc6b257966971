package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientType
import com.jetbrains.rd.framework.IProtocol

/** A remote client's session with the application, and the protocol the client's models run over. */
class RemoteAppSessionImpl(clientId: ClientId, type: ClientType, name: String, val protocol: IProtocol)
  : ClientAppSessionImpl(clientId, type, name)
