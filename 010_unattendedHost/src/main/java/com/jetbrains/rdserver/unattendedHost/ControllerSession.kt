package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/** The session of the controller (the owner working from a thin client), if one is connected. */
fun getControllerSessionOrNull(application: Application): ClientAppSession? =
  ClientSessionsManager.getAppSessions(ClientKind.CONTROLLER).firstOrNull()

/** The session of the connected controller; throws when none is connected. */
val Application.controllerSession: ClientAppSession
  get() = getControllerSessionOrNull(this) ?: throw IllegalStateException("No controller is connected")
