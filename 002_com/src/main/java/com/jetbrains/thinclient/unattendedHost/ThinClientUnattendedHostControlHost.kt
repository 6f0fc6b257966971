package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.UnattendedHostControlModel
import com.jetbrains.rd.util.reactive.Property

/** The client's link to the unattended host it controls: the control session while one is open. */
class ThinClientUnattendedHostControlHost {
  /** A control session with the host and its model. */
  class Session(val model: UnattendedHostControlModel)

  val session: Property<Session?> = Property(null)

  companion object {
    @JvmStatic
    fun getInstance(): ThinClientUnattendedHostControlHost = service()
  }
}
