// Stand-in for the IDE host: Kotlin access to the current client's session.
package com.intellij.openapi.client

import com.intellij.openapi.application.Application

val Application.currentSession: ClientAppSession
  get() = ClientSessionsUtil.getCurrentSession(this)

