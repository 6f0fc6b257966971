package com.jetbrains.thinclient.guest.connection

import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.guest.GuestExitCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Reacts to the states of the guest's connection; a terminated connection ends the guest process. */
abstract class GuestConnectionStateHandler(protected val scope: CoroutineScope) {
  /** Handles each state of [states] in order, in the handler's scope. */
  fun observe(states: Flow<ConnectionStateKind>): Job = scope.launch {
    states.collect { onConnectionStateChanged(it) }
  }

  open suspend fun onConnectionStateChanged(state: ConnectionStateKind) {
    handleConnectionState(state)
  }

  suspend fun handleConnectionState(state: ConnectionStateKind) {
    if (state is ConnectionStateKind.Terminated) {
      handleTerminated(state.exitCode, state.message)
    }
  }

  open suspend fun handleTerminated(exitCode: Int, message: String?) {
    exitWithCode(exitCode)
  }

  fun toGuestExitCode(exitCode: Int): GuestExitCode = GuestExitCode.fromCode(exitCode)

  /** Ends the guest application with [exitCode]. */
  fun exitWithCode(exitCode: Int) {
    application.exit(true, true, false, exitCode)
  }
}
