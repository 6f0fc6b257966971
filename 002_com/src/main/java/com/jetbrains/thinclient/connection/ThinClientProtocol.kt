/*
 * Finds the RD protocol of the application's frontend session for code that holds a project.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.client.protocol

/**
 * The project is used only in the error message, so every project gets the protocol of the same
 * application-wide session.
 */
object ThinClientProtocol {
  /** The protocol to the backend that hosts [project]: the frontend session's. */
  fun forProject(project: Project): IProtocol =
    ApplicationManager.getApplication().getFrontendSessionOrNull()?.protocol
    ?: throw IllegalStateException("No backend session for ${project.name}")
}
