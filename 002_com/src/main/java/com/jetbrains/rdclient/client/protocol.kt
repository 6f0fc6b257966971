package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rdserver.core.protocol as sessionProtocol

/** The protocol of the client's session with the backend; both sides share the session's in-process protocol. */
val ClientAppSession.protocol: IProtocol
  get() = sessionProtocol
