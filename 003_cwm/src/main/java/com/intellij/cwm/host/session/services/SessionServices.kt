package com.intellij.cwm.host.session.services

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.T.F
import com.jetbrains.rdserver.session.ConnectionFactory

/** The host-session services of a project. */
class SessionServices(val project: Project) {
  /** The backend's client connections. */
  fun connectionManager(): F = service<ConnectionFactory>()
}

fun sessionServices(project: Project): SessionServices = SessionServices(project)
