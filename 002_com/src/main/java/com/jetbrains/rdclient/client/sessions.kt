package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.protocolModel as sessionProtocolModel

/** The client's session with this project: the current client's if it is remote, else the project's one remote session. */
val Project.frontendProjectSession: ClientProjectSession
  get() = ClientSessionsUtil.getCurrentSession(this).takeIf { it.isRemote }
          ?: ClientSessionsManager.getProjectSessions(this, ClientKind.REMOTE).singleOrNull()
          ?: throw IllegalStateException("No single client session of $this")

/** The models of the project shared with the backend; both sides share the session's in-process solution. */
val ClientProjectSession.protocolModel: Solution
  get() = sessionProtocolModel
