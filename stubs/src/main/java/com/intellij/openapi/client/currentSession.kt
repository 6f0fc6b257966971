// Stand-in for the IDE host: the session of the client the current thread works for (the local one by default).
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application

val Application.currentSession: ClientAppSession
  get() {
    val id = ClientId.currentOrNull ?: ClientId.localId
    return object : ClientAppSession {
      override val clientId: ClientId = id
    }
  }
