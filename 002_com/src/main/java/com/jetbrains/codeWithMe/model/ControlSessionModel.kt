package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** A session in which a client controls the unattended host. */
abstract class RdControlSession

/** Control of the host from a remote client; the controller may remove users from the session. */
class RemoteControlSession : RdControlSession() {
  /** Removes the user with this id from the session. */
  val kickUser: Signal<RdUserId> = Signal()
}

/** The unattended host's control model: the control session in progress, if any. */
class UnattendedHostControlModel {
  val session: Property<RdControlSession?> = Property(null)
}
