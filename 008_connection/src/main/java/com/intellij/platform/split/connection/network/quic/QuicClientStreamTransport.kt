/*
 * Runs one client QUIC connection through the native quiche library over a shared datagram socket
 * and exposes it as byte-array queues. Socket callbacks queue datagrams from the peer. A dedicated
 * thread started in init makes every quiche call on the connection after it is created. In each
 * turn it waits on wakeupQueue or quiche's timer, feeds in incoming datagrams, moves the handshake
 * state forward, drains readable streams into receivedQueue, writes toSendQueue to stream 4 and
 * flushes quiche's outgoing packets. When the lifetime terminates, it wakes and joins that thread,
 * which frees the native connection.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.platform.split.connection.state.ConnectedState
import com.intellij.platform.split.connection.state.DisconnectedState
import com.intellij.platform.split.connection.state.FailedState
import com.intellij.platform.split.connection.state.HandshakeState
import com.intellij.platform.split.connection.state.ObservableConnectionState
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.Arrays
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * Building an instance starts the connection at once: idleTimeout goes into the quiche config, and
 * hostName is passed to quiche_connect as the server name.
 */
class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration,
) : QuicStreamTransport() {
  /**
   * Prefix for every log line of this transport, followed by the peer address.
   */
  override val name: String = decryptString(1057448213, -1057442240, 16912523761641L.toInt()) + peer
  /**
   * Moves through handshake, connected, disconnected or failed. The processing thread does most of
   * the writes, and termination finishes it with DisconnectedState.
   */
  private val myConnectionState = ObservableConnectionState()
  /**
   * Hands datagrams from socket callback threads to the processing thread; each entry pairs the
   * sender with the raw datagram.
   */
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()
  /**
   * Payloads read from any readable stream, in arrival order. Each element is a fresh copy, not a
   * view of the reused 64 KiB read buffer.
   */
  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque<ByteArray>()
  /**
   * The processing thread takes from the head. Arrays that are refused or only partly sent go back
   * to the head, so byte order is kept.
   */
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque<ByteArray>()
  /**
   * Only a signal: the value is ignored, and any element makes the thread's timed poll return
   * early. One poll removes one element, so extra signals just cause extra loop turns.
   */
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque<Boolean>()

  /**
   * Throws if the socket has no local address, so the socket must be bound before this class is
   * built.
   */
  private val localSockAddress = localSocket.localAddress!!.getQuicheSockAddr()
  private val peerSockAddr = peer.getQuicheSockAddr()

  /**
   * Native quiche connection handle, created in init and freed only at the end of quicThread.
   */
  private val connection: PointerByReference

  override val connected: ObservableConnectionState
    get() = myConnectionState

  /**
   * Order matters here. Listeners are registered and a wake-up is queued before the connection
   * exists and before the thread starts, so no peer datagram is lost and the first loop turn does
   * not block.
   */
  init {
    myConnectionState.adviseWithPrev(lifetime) { prev, current ->
      logger.info(describeTransition(prev.asNullable, current))
    }
    // Only datagrams whose source equals peer reach quiche. They are queued and the thread is
    // woken, so no processing happens on the socket's thread.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) { bytes ->
      if (logger.isTraceEnabled) logger.trace(name + decryptString(-1027676942, -1027670498, 100533327172157L.toInt()) +
                                              peer.printToString() +
                                              decryptString(-1027676941, -1027687355, 100533327172157L.toInt()) + bytes.size)
      socketReceivedDatagrams += peer to bytes
      wakeupQueue += true
    }
    // Datagrams from any other address are only traced and then dropped.
    localSocket.adviseOnRemainingPackets(lifetime) { address, bytes ->
      if (logger.isTraceEnabled) logger.trace(name + decryptString(1159160457, 1159136082, 57830575477834L.toInt()) +
                                              address.printToString() +
                                              decryptString(1159160452, 1159150130, 57830575477834L.toInt()) + bytes.size)
    }
    // This pre-queued signal makes the first poll return at once. The thread then asks quiche for
    // its first handshake packet instead of waiting out the timer.
    wakeupQueue += true
    connection = quicConnection()
    if (logger.isTraceEnabled) logger.trace(name + decryptString(1057448214, -1057435979, 16912523761641L.toInt()))
    // Daemon thread at priority 10 (Thread.MAX_PRIORITY), so it does not keep the JVM alive.
    val processingThread = thread(isDaemon = true, name = decryptString(1057448215, 1057428163, 16912523761641L.toInt()) + peer, priority = 10) {
      quicThread()
    }
    // The wake-up lets a blocked poll return. The thread then sees the dead lifetime, breaks out
    // and frees the connection. Only after the join is the state finished as disconnected.
    lifetime.onTermination {
      if (logger.isTraceEnabled) logger.trace(name + decryptString(-647700992, 647695682, 32844262615234L.toInt()))
      wakeupQueue += true
      ThreadUtil.gracefullyJoinThread(processingThread)
      myConnectionState.finishWith(DisconnectedState)
    }
  }

  /**
   * Builds a client connection with a fresh random 16-byte connection ID, the common options and
   * two application protocols. The returned handle is owned by this class and released at the end
   * of quicThread.
   */
  private fun quicConnection(): PointerByReference {
    val stringKey = 81172170790001L.toInt()
    val connID = Random.nextBytes(16)

    val config = QuicheConfig().apply {
      setCommonSensibleOptions(idleTimeout)
      setSupportedProtocols(arrayOf(decryptString(-1583865216, -1583856969, stringKey),
                                    decryptString(-1583865215, 1583854191, stringKey)))
    }
    return Quiche.library.quiche_connect(
      hostName,
      connID,
      NativeSize(connID.size.toLong()),
      localSockAddress.quicheSockAddr,
      localSockAddress.nativeSize,
      peerSockAddr.quicheSockAddr,
      peerSockAddr.nativeSize,
      config.pointer
    )
  }

  /**
   * Runs the event loop until the state stops being active or the lifetime ends. Each turn it
   * waits, feeds datagrams, runs quiche's timeout handling, updates the state, reads streams,
   * writes outgoing stream data, then sends packets until quiche reports done. A normal exit and a
   * thrown error both free the connection and clear the send-info memory.
   */
  private fun quicThread() {
    val stringKey = 79797917999964L.toInt()
    // Backing memory for quiche_send_info, reused for every send call in the loop.
    val stringMemory = Memory(512)
    val finishedNormally = try {
      try {
        // One 64 KiB buffer serves both stream reads and outgoing packets; within a turn, the
        // reads finish before the sends start.
        val buffer = ByteBuffer.allocate(64 * 1024)
        // Receives the one-byte fin flag written by quiche_conn_stream_recv.
        val tmpBuffer = ByteBuffer.allocate(1)
        logger.info(name + decryptString(-1720609362, 1720582807, stringKey))
        loop@ while (ObservableConnectionState.isActive(myConnectionState)) {
          if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609367, 1720589341, stringKey) +
                                                  Quiche.library.quiche_conn_timeout_as_millis(connection) +
                                                  decryptString(-1720609368, 1720606271, stringKey))
          // A negative timer value is replaced by a one-second wait, so the loop still turns
          // regularly.
          val timeout = Quiche.library.quiche_conn_timeout_as_nanos(connection).let { if (it < 0) 1_000_000_000L else it } // max wait
          // Returns early on any wake-up signal, otherwise after the timer. The result is ignored
          // because each turn rechecks everything.
          wakeupQueue.poll(timeout, TimeUnit.NANOSECONDS)
          // Checked right after waking, so a termination, which only posts a wake-up, ends the
          // loop without another quiche call.
          if (lifetime.isNotAlive || !ObservableConnectionState.isActive(myConnectionState)) {
            logger.info(name + decryptString(-1720609365, 1720589679, stringKey) + myConnectionState.value +
                        decryptString(-1720609366, -1720597566, stringKey) + lifetime.isAlive)
            break
          }

          // feed all datagrams received from the peer into quiche
          while (true) {
            val datagram = socketReceivedDatagrams.poll() ?: break
            if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609355, 1720582255, stringKey) +
                                                    datagram.first.printToString() +
                                                    decryptString(-1720609356, -1720608450, stringKey) +
                                                    QuicheCommon.toNativeSize(datagram.second.size))
            // Describes the path: peer as source and local socket as destination. Using peer
            // matches datagram.first, because only the peer listener fills this queue.
            val recvInfo = quiche_recv_info(
              peerSockAddr.quicheSockAddr,
              peerSockAddr.size(),
              localSockAddress.quicheSockAddr,
              localSockAddress.size()
            )
            val readBytes = Quiche.library.quiche_conn_recv(connection, ByteBuffer.wrap(datagram.second),
                                                            QuicheCommon.toNativeSize(datagram.second.size), recvInfo).toLong()
            // The byte count from quiche_conn_recv goes to assertQuicheError. If that throws, the
            // generic Throwable handler below marks the state as failed.
            QuicheCommon.assertQuicheError(decryptString(-1720609353, -1720611590, stringKey), readBytes)
          }

          // Called on every turn, not only after a poll timed out, so any timer that has expired
          // by now gets processed.
          Quiche.library.quiche_conn_on_timeout(connection)

          // The only path into ConnectedState, checked on each turn while the handshake is still
          // running.
          if (myConnectionState.value == HandshakeState) {
            val established = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
            if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609354, -1720602374, stringKey) + established)
            if (established) {
              myConnectionState.set(ConnectedState)
            }
          }

          // Once quiche reports the connection closed, a connected session ends as disconnected.
          // One that never finished the handshake fails with a timeout exception. Other states
          // fall through.
          if (QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_closed(connection))) {
            val state = myConnectionState.value
            if (state == ConnectedState) {
              myConnectionState.set(DisconnectedState)
              break
            }
            if (state == HandshakeState) {
              myConnectionState.set(FailedState(QuicTimeoutException(decryptString(-1720609359, -1720586280, stringKey))))
              break
            }
          }

          if (ObservableConnectionState.isConnected(myConnectionState)) {
            // Iterator over readable stream IDs. It must be freed, so the finally block runs even
            // when an error or a break leaves early.
            val readable = Quiche.library.quiche_conn_readable(connection)
            try {
              while (true) {
                val streamId = LongByReference()
                if (!QuicheCommon.toBoolean(Quiche.library.quiche_stream_iter_next(readable, streamId))) break
                // Reads at most the buffer's capacity from each readable stream per turn and
                // stores the fin flag in tmpBuffer.
                val received = Quiche.library.quiche_conn_stream_recv(connection, streamId.value, buffer,
                                                                      QuicheCommon.toNativeSize(buffer.capacity()),
                                                                      tmpBuffer).toLong()
                QuicheCommon.assertQuicheError(decryptString(-1720609360, 1720588775, stringKey), received)
                if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609357, 1720606168, stringKey) +
                                                        streamId.value + " " + received +
                                                        decryptString(-1720609358, -1720603307, stringKey))
                // Copies only the received prefix: 1200 bytes read gives a 1200-byte array, so the
                // shared buffer can be overwritten later.
                receivedQueue.add(Arrays.copyOf(buffer.array(), received.toInt()))
                // A fin from the peer on any stream ends the whole session.
                if (QuicheCommon.toBoolean(tmpBuffer.get(0))) {
                  // the peer finished the stream, so the connection is closed
                  logger.info(name + decryptString(-1720609347, 1720587716, stringKey))
                  // Closes as an application close with error code 0 and no reason. A negative
                  // result is only logged, and the state becomes disconnected either way.
                  val closeResult = Quiche.library.quiche_conn_close(connection, QuicheCommon.toByte(true), 0L,
                                                                     Pointer.NULL, QuicheCommon.toNativeSize(0))
                  if (closeResult < 0) {
                    logger.warn(decryptString(-1720609348, -1720611199, stringKey) + QuicheCommon.getQuicheErrorName(closeResult))
                  }
                  myConnectionState.set(DisconnectedState)
                  // Leaves the stream iteration. The send loop below still runs in this same turn
                  // and flushes whatever quiche has to send after the close.
                  break
                }
              }
            }
            finally {
              Quiche.library.quiche_stream_iter_free(readable)
            }
          }

          // Stream data may be written once the connection is established or while early data is
          // allowed.
          val established = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_established(connection))
          val inEarlyData = QuicheCommon.toBoolean(Quiche.library.quiche_conn_is_in_early_data(connection))
          if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609345, 1720584125, stringKey) + established +
                                                  decryptString(-1720609346, 1720607235, stringKey) + inEarlyData)
          if (established || inEarlyData) {
            // all outgoing data goes to stream 4
            while (true) {
              val bytes = toSendQueue.poll() ?: break
              // Under QUIC stream numbering, 4 is a client-initiated bidirectional stream. Fin is
              // never set, so the stream stays open for further writes.
              val sent = Quiche.library.quiche_conn_stream_send(connection, 4L, bytes, QuicheCommon.toNativeSize(bytes.size),
                                                                QuicheCommon.toByte(false)).toLong()
              // Done means the stream takes no data now. The array returns to the head and writing
              // stops for this turn.
              if (QuicheCommon.isQuicheErrDone(sent)) {
                // the stream takes no data right now: put it back
                if (logger.isTraceEnabled) logger.trace(decryptString(-1720609351, -1720591539, stringKey) + bytes.size)
                // addToSendQueue also posts a wake-up, so the next poll returns promptly and the
                // write is tried again after the following send pass.
                addToSendQueue(bytes)
                break
              }
              QuicheCommon.assertQuicheError(decryptString(-1720609352, 1720604758, stringKey), sent)
              // Accepting more than was offered is treated as fatal: the IOException reaches the
              // generic handler, which sets FailedState.
              if (sent > bytes.size) {
                throw IOException(decryptString(-1720609349, 1720596724, stringKey) + sent +
                                  decryptString(-1720609350, 1720607560, stringKey) + bytes.size)
              }
              // Partial write: if 10 bytes are offered and 6 accepted, bytes 6..9 go back to the
              // head, and the loop tries them again unless nothing was accepted.
              if (sent < bytes.size) {
                if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609403, -1720608564, stringKey) + sent +
                                                        decryptString(-1720609404, 1720600627, stringKey) + bytes.size)
                addToSendQueue(bytes.copyOfRange(sent.toInt(), bytes.size))
                // Zero bytes accepted means the stream is full, so stopping here avoids spinning
                // on the same array.
                if (sent == 0L) break
              }
            }
          }

          // send datagrams produced by quiche until it has nothing more to send
          while (true) {
            // Resets the position to 0 before each send, so only the first written bytes of the
            // buffer are sent to the peer.
            buffer.rewind()
            if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609401, 1720598403, stringKey) + buffer.capacity() +
                                                    decryptString(-1720609402, -1720599646, stringKey) + buffer.printToString())
            val sendInfo = quiche_send_info(stringMemory)
            val written = Quiche.library.quiche_conn_send(connection, buffer, QuicheCommon.toNativeSize(buffer.capacity()),
                                                          sendInfo).toLong()
            if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609407, 1720587128, stringKey) + written +
                                                    decryptString(-1720609408, 1720602478, stringKey))
            // Done means quiche has nothing more to send this turn, so control goes back to the
            // wait at the top of the outer loop.
            if (QuicheCommon.isQuicheErrDone(written)) continue@loop
            QuicheCommon.assertQuicheError(decryptString(-1720609405, -1720609636, stringKey), written)
            if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609406, -1720588936, stringKey) + written +
                                                    decryptString(-1720609395, -1720609368, stringKey))
            try {
              if (logger.isTraceEnabled) logger.trace(name + decryptString(-1720609396, 1720602536, stringKey) + written +
                                                      decryptString(-1720609393, -1720606639, stringKey) +
                                                      localSocket.localAddress.printToString() +
                                                      decryptString(-1720609394, -1720594811, stringKey) +
                                                      peer.printToString())
              // Sends a copy trimmed to the written length. A failed send is logged, and the loop
              // moves on to the next packet rather than ending the connection.
              localSocket.send(buffer.array().copyOf(written.toInt()), peer)
            }
            catch (e: IOException) {
              logger.warn(name + decryptString(-1720609397, 1720591895, stringKey) + e.message, e)
            }
          }
        }
        // true marks a normal exit, and interruption or any other error yields false. Interruption
        // leaves the state unchanged, while any other Throwable is stored as FailedState.
        true
      }
      catch (e: InterruptedException) {
        logger.info(name + decryptString(-1720609387, 1720591059, stringKey))
        false
      }
      catch (e: Throwable) {
        logger.warn(name + decryptString(-1720609385, 1720592291, stringKey) + e.message, e)
        myConnectionState.set(FailedState(e))
        false
      }
    }
    catch (e: Throwable) {
      // Reached only if one of the handlers itself throws. The connection is still freed and the
      // memory cleared before the error propagates.
      Quiche.library.quiche_conn_free(connection)
      stringMemory.clear()
      logger.info(name + decryptString(-1720609388, -1720601314, stringKey))
      throw e
    }
    // After this call the handle must not be used; in the code shown, quiche is called on it only
    // from this thread.
    Quiche.library.quiche_conn_free(connection)
    stringMemory.clear()
    logger.info(name + if (finishedNormally) decryptString(-1720609398, -1720612271, stringKey)
                       else decryptString(-1720609388, -1720601314, stringKey))
  }

  /**
   * Pushes to the head, not the tail, so a refused or remaining chunk goes out before anything
   * queued later, then wakes the thread.
   */
  private fun addToSendQueue(arr: ByteArray) {
    toSendQueue.addFirst(arr)
    wakeupQueue += true
  }

  companion object {
    /**
     * Indexed by the low byte of a string's first character, so it needs 256 entries.
     * decryptString subtracts the looked-up value modulo 256 from both of its running keys.
     */
    private val KEY_SHIFTS = intArrayOf(
      15, 247, 107, 125, 46, 212, 90, 55, 98, 182,
      37, 142, 50, 71, 61, 155, 169, 170, 12, 104,
      215, 88, 99, 119, 122, 62, 70, 56, 157, 121,
      102, 172, 43, 85, 100, 63, 86, 14, 30, 220,
      183, 111, 241, 204, 184, 38, 52, 5, 209, 45,
      36, 6, 44, 78, 24, 131, 203, 180, 113, 147,
      223, 196, 136, 117, 73, 181, 197, 192, 238, 27,
      115, 161, 213, 174, 159, 77, 139, 34, 65, 206,
      199, 93, 177, 7, 218, 165, 64, 106, 228, 8,
      84, 151, 249, 246, 173, 179, 191, 176, 156, 222,
      21, 91, 154, 129, 133, 248, 225, 229, 83, 0,
      112, 243, 22, 48, 58, 9, 4, 118, 35, 135,
      57, 13, 82, 120, 94, 130, 2, 236, 146, 175,
      226, 152, 219, 42, 105, 138, 54, 41, 164, 227,
      109, 244, 200, 110, 148, 11, 69, 79, 89, 221,
      25, 18, 108, 68, 171, 198, 217, 187, 224, 66,
      235, 26, 87, 132, 252, 233, 193, 178, 205, 60,
      232, 168, 28, 39, 32, 255, 240, 251, 208, 76,
      216, 134, 53, 23, 160, 186, 49, 29, 150, 145,
      143, 210, 190, 16, 237, 242, 188, 185, 101, 158,
      103, 167, 97, 19, 10, 230, 231, 211, 59, 72,
      116, 1, 114, 3, 153, 253, 74, 214, 202, 95,
      96, 123, 124, 144, 162, 126, 40, 81, 92, 51,
      137, 163, 80, 75, 234, 67, 33, 250, 254, 201,
      47, 166, 194, 189, 195, 141, 31, 127, 239, 149,
      140, 128, 245, 207, 20, 17
    )

    /**
     * Both arrays have 60 slots. encryptedStrings is filled once in init, and decryptedStrings
     * caches decoded results under the same slot.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // the encoded string table is split into length-prefixed segments
    init {
      // Splits the table into segments and XORs each character with charKey XOR mask[j % 7]. The
      // character after each segment gives the next segment's length. A second pass with a
      // different charKey and starting length follows, and lastPart ends the loop after it.
      val strings = arrayOfNulls<String>(60)
      val mask = intArrayOf(33, 59, 61, 10, 90, 7, 119)
      var count = 0
      var data = ""
      var charKey = 122
      var segmentLength = 8
      var offset = -1
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + segmentLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (charKey xor mask[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += segmentLength
        if (offset < data.length) {
          segmentLength = data[offset].code
          continue
        }
        if (lastPart) break
        lastPart = true
        data = ""
        segmentLength = 33
        offset = -1
        charKey = 19
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(60)
    }

    // decodes a string of the table on first use and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR a fixed constant, and it must fall inside
      // the 60-entry tables. The seed affects only decoding, not the slot.
      val slot = (index xor key xor 0xfffff6f9.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      // The non-null assertion throws for a slot with no table entry.
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions start from separate keys: the low byte and the second byte of seed
      // XOR key, each reduced by the shift modulo 256.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // After each decoded character, its key is rotated right by 3 within 8 bits and XORed with
      // that character. For example, a key of 0x10 rotates to 0x02 before that XOR.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls for the same slot return the same instance without
      // decoding again.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
