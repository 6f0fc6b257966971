package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol

private val PROTOCOL_KEY = Key.create<IProtocol>("ClientAppSession.protocol")

/** The protocol to a remote client; the connection sets it when the client's session starts. */
var ClientAppSession.protocol: IProtocol
  get() = getUserData(PROTOCOL_KEY) ?: throw IllegalStateException("$this has no protocol")
  set(value) = putUserData(PROTOCOL_KEY, value)
