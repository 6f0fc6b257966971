package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.Solution

/** The models of the project a remote client works on: the session's solution. */
val ClientProjectSession.protocolModel: Solution
  get() = (this as? RemoteProjectSessionImpl)?.solution ?: throw IllegalStateException("$this has no solution")
