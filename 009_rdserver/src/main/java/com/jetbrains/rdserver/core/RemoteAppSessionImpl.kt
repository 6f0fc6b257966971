package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientType

/** A remote client's session with the application; its [protocol] is set when the session starts. */
class RemoteAppSessionImpl(clientId: ClientId, type: ClientType, name: String) : ClientAppSessionImpl(clientId, type, name)
