package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.core.errors.ConnectionTerminatedException
import com.intellij.platform.split.connection.core.errors.SplitConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.retry.backoff.BackoffPolicy
import com.jetbrains.thinclient.connection.state.StateSource
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The reconnect loop run for [ConnectionHandler].
 *
 * Flow:
 * 1. Start an endpoint-watcher coroutine for the duration of the loop.
 * 2. Read the current [ConnectionInfo] from [stateFlow].
 * 3. Wait for [ConnectionStateKind.Connecting].
 * 4. Call [ConnectionHandler.connect] with a nested lifetime.
 * 5. If connect succeeds: cancel the endpoint-watcher, report the elapsed time, return.
 * 6. If connect fails:
 *    a. Terminate the nested lifetime and report the failure.
 *    b. For a [ConnectionTerminatedException] or [ConnectionException]: if the URI in
 *       [stateFlow] changed, retry immediately, otherwise rethrow.
 *    c. Otherwise wait for the backoff delay, then retry from step 2.
 */
internal class ReconnectLoop(
  private val stateFlow: StateFlow<ConnectionInfo>,
  private val handler: ConnectionHandler,
) {

  suspend fun run(scope: CoroutineScope) {
    val stringKey = STRING_KEY.toInt()

    // Read the current connection info to get the latest endpoint.
    val fromState = stateFlow.value
    handler.logInfo(
      ConnectionHandler.logger,
      decode(-765842010 + -(-24848).toChar().code, -765842010 - 23317, stringKey) + fromState.uri
    )

    // Start endpoint-watcher
    val endpointWatcherJob = scope.launch(Dispatchers.Default) {
      endpointWatcher(fromState, scope)
    }

    val connectionLifetimeDef = handler.connectionLifetimes.next()
    var currentInfo = stateFlow.value
    val reconnectStopwatch = TimeSource.Monotonic.markNow()

    main@ while (true) {
      scope.ensureActive()

      // Re-read the current URI (endpoint-watcher may have updated it)
      currentInfo = stateFlow.value

      // Wait for the Connecting state
      StateSource.getInstance().tracker.awaitState(ConnectionStateKind.Connecting)

      // Each reconnect attempt gets a nested lifetime so it can be cleanly terminated
      val attemptLifetimeDef = connectionLifetimeDef.createNested()
      try {
        handler.connect(attemptLifetimeDef.lifetime, currentInfo)
        // Success!
        break@main
      } catch (e: CancellationException) {
        attemptLifetimeDef.terminate()
        throw e
      } catch (e: Throwable) {
        // Reconnect attempt failed -- handle retry/fail logic
        attemptLifetimeDef.terminate()

        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
          handler.session.getConnectionFlow().G(),
          true,
          handler.session.getConnectionFlow().Q(),
          handler.session.getProtocolPingTracker().getPingDirect().value,
          handler.session.getProtocolPingTracker().getPingUiThread().value,
        )

        when {
          // Non-recoverable error -- end loop
          e is ConnectionTerminatedException || e is ConnectionException -> {
            // Check if URI changed -- endpoint-watcher may have updated the address
            val newInfo = stateFlow.value
            if (currentInfo.uri != newInfo.uri) {
              handler.logInfo(
                ConnectionHandler.logger,
                decode(-765842010 + -(-24849).toChar().code, 765842010 + 18890, stringKey) + newInfo.uri +
                  decode(-765842010 + -(-24846).toChar().code, -765842010 - 13720, stringKey) + currentInfo.uri +
                  decode(-765842010 + -(-24847).toChar().code, 765842010 + 16641, stringKey)
              )
              continue@main
            }

            when {
              e is ConnectionTerminatedException -> handler.logInfo(
                ConnectionHandler.logger,
                decode(-765842010 + -(-24844).toChar().code, -765842010 - 18182, stringKey) + e.message +
                  decode(-765842010 + -(-24845).toChar().code, -765842010 + -(-31630).toChar().code, stringKey),
                e
              )
              else -> handler.logInfo(
                ConnectionHandler.logger,
                decode(-765842010 + -(-24842).toChar().code, 765842010 + (-23258).toChar().code, stringKey) +
                  (e as SplitConnectionException).message +
                  decode(-765842010 + -(-24843).toChar().code, 765842010 + 24772, stringKey),
                e
              )
            }

            throw e
          }

          // Recoverable error -- apply backoff and retry
          else -> {
            val retryDelay = BackoffPolicy.instance().nextDelay()
            handler.logInfo(
              ConnectionHandler.logger,
              decode(-765842010 + -(-24856).toChar().code, -765842010 - 16792, stringKey) + e.message +
                decode(-765842010 + -(-24857).toChar().code, 765842010 + 17269, stringKey) + retryDelay,
              e
            )
            delay(retryDelay)
            continue@main // retry
          }
        }
      }
    }

    // Cancel endpoint-watcher
    val reconnectElapsed = reconnectStopwatch.elapsedNow()
    endpointWatcherJob.cancel()
    scope.ensureActive()

    handler.reportReconnectionSucceeded(reconnectElapsed)
    handler.logInfo(
      ConnectionHandler.logger,
      decode(-765842010 + -(-24854).toChar().code, 765842010 + 27926, stringKey) + currentInfo.uri +
        decode(-765842010 + -(-24855).toChar().code, 765842010 + 21732, stringKey) +
        reconnectElapsed.inWholeMilliseconds +
        decode(-765842010 + -(-24852).toChar().code, 765842010 + (-31515).toChar().code, stringKey)
    )
  }

  private companion object {
    private const val STRING_KEY = 30132724680317L

    private val SEGMENT_MASKS = intArrayOf(89, 19, 46, 74, 59, 100, 90)

    private val SHIFTS = intArrayOf(
      65, 100, 200, 127, 199, 92, 164, 63, 124, 44,
      37, 42, 223, 207, 131, 85, 117, 48, 129, 38,
      179, 35, 250, 103, 181, 69, 98, 222, 74, 170,
      237, 91, 206, 61, 249, 156, 112, 165, 247, 39,
      187, 5, 191, 160, 134, 31, 60, 72, 195, 211,
      0, 99, 4, 64, 45, 36, 210, 143, 227, 132,
      166, 108, 125, 82, 84, 1, 226, 215, 144, 217,
      116, 154, 83, 232, 119, 225, 175, 214, 251, 40,
      140, 158, 248, 47, 138, 182, 243, 9, 18, 201,
      139, 75, 245, 106, 133, 10, 212, 121, 246, 228,
      14, 89, 62, 49, 95, 21, 76, 233, 8, 174,
      66, 224, 43, 50, 46, 12, 137, 123, 32, 94,
      56, 130, 253, 180, 172, 230, 77, 189, 254, 218,
      177, 128, 111, 240, 7, 24, 197, 147, 252, 205,
      96, 241, 115, 194, 163, 54, 15, 213, 216, 168,
      150, 70, 161, 59, 173, 171, 102, 17, 239, 68,
      11, 186, 188, 30, 113, 97, 152, 16, 78, 22,
      25, 135, 141, 23, 33, 149, 20, 193, 148, 255,
      220, 107, 192, 142, 122, 202, 109, 242, 176, 184,
      73, 169, 53, 2, 185, 236, 93, 157, 120, 198,
      6, 34, 146, 153, 229, 204, 126, 71, 114, 67,
      167, 151, 219, 209, 52, 136, 3, 208, 183, 26,
      79, 155, 104, 55, 105, 86, 28, 80, 19, 90,
      231, 234, 29, 190, 221, 159, 118, 101, 81, 162,
      88, 57, 13, 110, 145, 178, 51, 58, 238, 235,
      87, 41, 196, 203, 244, 27,
    )

    private val decodedStrings = arrayOfNulls<String>(14)

    private val encryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(14)
      val count = unpackStrings("", 43, 44, strings, 0)
      unpackStrings("", 3, 97, strings, count)
      encryptedStrings = strings
    }

    /**
     * Splits [data] into length-prefixed segments (the first length is given), unmasks each
     * segment with [key] and stores them in [out] from [start]. Returns the next free index.
     */
    private fun unpackStrings(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        out[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        length = data[pos].code
      }
    }

    /** Decodes one of the packed strings on first use and caches it. */
    private fun decode(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0x48cb) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
