package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * The endpoint (a socket or a pipe named by [key]) that processes on this host talk to as their SSH agent.
 * [accept] waits for the next process; it throws a ClosedChannelException once the endpoint is closed.
 */
interface SshAgentIpc : Closeable {
  val key: String

  /** The process whose connection was accepted last. */
  val requesterProcessInfo: SshRequesterProcessInfo

  @Throws(IOException::class)
  fun open()

  fun isOpen(): Boolean

  @Throws(IOException::class)
  fun accept(): Streams

  @Throws(IOException::class)
  override fun close()

  /** Removes what [open] left behind (the socket file). */
  @Throws(IOException::class)
  fun cleanup()

  /** The two directions of one accepted connection; closing them ends it. */
  interface Streams : Closeable {
    val inputStream: InputStream
    val outputStream: OutputStream
  }
}
