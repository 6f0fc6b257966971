/*
 * Reacts to connection state changes reported by its base class and turns the terminal ones into
 * user-facing dialogs. A declined state is first converted into a terminated state that carries an
 * exit code and a reason text. A terminated state is handled on the EDT, where the exit code picks
 * which dialog to show. exitWithCode is passed along as the close callback. Literal strings are
 * stored encoded in the companion object, and decryptString decodes and caches them per slot on
 * first use.
 */
package com.intellij.cwm.guest.connection

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.getApplication
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.guest.connection.GuestConnectionStateHandler
import com.jetbrains.thinclient.guest.GuestExitCode
import com.jetbrains.thinclient.guest.decline.DeclineReasonMessage
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GuestConnectionHandler(scope: CoroutineScope) : GuestConnectionStateHandler(scope) {
  /**
   * Evaluated once, when the handler is constructed. It joins a decoded prefix with the client id
   * of the session that is current at that moment.
   */
  private val sessionLabel = decryptString(130414650 + (-31317).toChar().code, 130414650 + 4832, 81879126100804L.toInt()) +
                             ClientSessionsUtil.getCurrentSession(getApplication()).clientId.value

  /**
   * Used as the prefix of the error raised for an exit code that showConnectionDialog has no
   * branch for.
   */
  fun getSessionLabel(): String = sessionLabel

  /**
   * Only Declined and Terminated states are acted on; every other state kind is ignored. A
   * Declined state is rewritten as Terminated and then passed to the base class's
   * handleConnectionState.
   */
  override suspend fun onConnectionStateChanged(state: ConnectionStateKind) {
    when (state) {
      is ConnectionStateKind.Declined -> handleConnectionState(state.toTerminatedState())
      is ConnectionStateKind.Terminated -> handleTerminated(state.exitCode, state.message)
      else -> {}
    }
  }

  /**
   * showConnectionDialog asserts that it runs on the EDT, so the switch to Dispatchers.EDT is
   * required. ModalityState.any() lets the dialogs show even while another modal dialog is open.
   * The raw exitCode goes to exitWithCode unchanged, while its GuestExitCode form only selects the
   * branch.
   */
  override suspend fun handleTerminated(exitCode: Int, message: String?) {
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      showConnectionDialog(toGuestExitCode(exitCode), message) { exitWithCode(exitCode) }
    }
  }

  /**
   * Each branch does one of three things: returns without using onClose, invokes onClose directly,
   * or hands onClose to a dialog helper that owns it. Any code without a branch throws
   * IllegalStateException, and onClose is not invoked in that case.
   */
  private fun showConnectionDialog(connectionCode: GuestExitCode, message: String?, onClose: (() -> Unit)? = null) {
    val stringSalt = 122351929792683L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    when (connectionCode) {
      // These two codes return before onClose runs, so handleTerminated never reaches exitWithCode
      // for them.
      GuestExitCode.EXIT, GuestExitCode.OK -> return

      // No dialog is shown here; the callback runs immediately.
      GuestExitCode.AUTH_TOKEN_EXPIRED, GuestExitCode.CLIENT_ID_EXPIRED -> {
        onClose?.invoke()
        return
      }

      GuestExitCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
        return
      }

      GuestExitCode.OTHER_CONTROLLER_LAUNCHED -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decryptString(-1196406960 + -(-26296).toChar().code, 1196406960 + 31165, stringSalt)),
          PlatformFrontendSplitBundle.message(decryptString(-1196406960 + -(-26303).toChar().code, 1196406960 + 22124, stringSalt)))
        // This line runs only after showErrorDialog returns, so the exit happens after the user
        // dismisses the error.
        onClose?.invoke()
        return
      }

      GuestExitCode.CONNECTION_NO_RETRIES_LEFT -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
        return
      }

      GuestExitCode.CANT_LOAD_SESSION_INFO -> {
        // A null message throws IllegalArgumentException before any dialog appears, and onClose is
        // never invoked.
        requireNotNull(message) { decryptString(-1196406960 + -(-26302).toChar().code, -1196406960 - 18734, stringSalt) }
        GuestNotifications.showSessionNotFoundDialog(message, onClose)
        return
      }

      GuestExitCode.CONNECTION_DECLINED -> {
        // The message may be null here and is passed through as is.
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
        return
      }

      GuestExitCode.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
        return
      }

      GuestExitCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
        return
      }

      GuestExitCode.HOST_SESSION_TERMINATED -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
        return
      }

      GuestExitCode.HOST_EXIT -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
        return
      }

      GuestExitCode.CONNECTION_LOST_RECONNECTING, GuestExitCode.PING_TIMEOUT -> {
        // When no message was supplied, a localized default from CodeWithMeCommonBundle is shown
        // instead.
        GuestNotifications.showCwmErrorDialog(
          message ?: CodeWithMeCommonBundle.message(decryptString(-1196406960 + -(-26301).toChar().code, 1196406960 + (-19121).toChar().code, stringSalt)),
          onClose = onClose)
        return
      }

      else -> error(getSessionLabel() + decryptString(-1196406960 + -(-26300).toChar().code, 1196406960 + 28374, stringSalt) + connectionCode)
    }
  }

  /**
   * Handles four decline reasons, each paired with its exit code and reason text; any other reason
   * throws. The pair is then unpacked into a Terminated state. For example, UserDeclined becomes
   * (CONNECTION_DECLINED, text) and then Terminated(CONNECTION_DECLINED.code(), text).
   */
  private fun ConnectionStateKind.Declined.toTerminatedState(): ConnectionStateKind.Terminated = when (reason) {
    ConnectionDeclineReason.UserDeclined -> GuestExitCode.CONNECTION_DECLINED to
      DeclineReasonMessage(ConnectionDeclineReason.UserDeclined).text()
    ConnectionDeclineReason.GuestLimitReached -> GuestExitCode.GUEST_LIMIT_REACHED to
      DeclineReasonMessage(ConnectionDeclineReason.GuestLimitReached).text()
    ConnectionDeclineReason.OtherControllerLaunched -> GuestExitCode.OTHER_CONTROLLER_LAUNCHED to
      DeclineReasonMessage(ConnectionDeclineReason.OtherControllerLaunched).text()
    ConnectionDeclineReason.HostExit -> GuestExitCode.HOST_EXIT to
      DeclineReasonMessage(ConnectionDeclineReason.HostExit).text()
    else -> error(decryptString(754307850 + 19343, 754307850 + 20121, 99157155620913L.toInt()) + reason)
  }.run { ConnectionStateKind.Terminated(first.code(), second) }

  // Strings are kept encoded and decoded on first use.
  companion object {
    /**
     * Both arrays have nine slots. decodedStrings starts out all null and serves as a cache, so
     * each slot is decoded at most once.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Two encoded sources are read one after the other. Each source is a run of chunks, and the
      // char after a chunk gives the length of the next chunk. The first chunk's length comes from
      // chunkLength.
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var source = ""
      var sourceLength = source.length
      var chunkLength = 2
      var position = -1
      var key = 115
      var secondPass = false
      while (true) {
        // The increment skips over the length char just read; on the first chunk it moves from -1
        // to 0.
        position++
        strings[count++] = decodeChunk(source.substring(position, position + chunkLength), key)
        position += chunkLength
        if (position < sourceLength) {
          chunkLength = source[position].code
          continue
        }
        // The loop ends after the second source is used up. Before that, the state is reset for
        // the second source with its own first-chunk length and key.
        if (secondPass) break
        secondPass = true
        source = ""
        sourceLength = source.length
        chunkLength = 30
        position = -1
        key = 32
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    /**
     * XORs each char with key xor a mask that repeats every seven positions. For example, index 8
     * gives 8 % 7 = 1, so the mask is 20; with key 115 the char is XORed with 115 xor 20 = 103.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 33
          1 -> 20
          2 -> 94
          3 -> 3
          4 -> 86
          5 -> 125
          else -> 124
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      // Interning returns one shared String instance for equal contents.
      return String(chars).intern()
    }

    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the mix are used as the array index. The id and salt values at
      // each call site must produce a slot from 0 to 8, or the array access fails.
      val slot = (id xor salt xor 0xffffb6a0.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift is looked up from the low byte of the stored first char, before that char is
        // decoded.
        val shift = when (chars[0].code and 0xff) {
          0 -> 40; 1 -> 157; 2 -> 67; 3 -> 20; 4 -> 174; 5 -> 101; 6 -> 167; 7 -> 124
          8 -> 1; 9 -> 235; 10 -> 94; 11 -> 161; 12 -> 204; 13 -> 187; 14 -> 9; 15 -> 126
          16 -> 189; 17 -> 197; 18 -> 190; 19 -> 71; 20 -> 145; 21 -> 35; 22 -> 58; 23 -> 170
          24 -> 70; 25 -> 160; 26 -> 168; 27 -> 26; 28 -> 242; 29 -> 179; 30 -> 132; 31 -> 30
          32 -> 43; 33 -> 4; 34 -> 69; 35 -> 44; 36 -> 32; 37 -> 239; 38 -> 146; 39 -> 106
          40 -> 98; 41 -> 249; 42 -> 5; 43 -> 8; 44 -> 208; 45 -> 103; 46 -> 243; 47 -> 37
          48 -> 88; 49 -> 162; 50 -> 199; 51 -> 196; 52 -> 149; 53 -> 138; 54 -> 7; 55 -> 153
          56 -> 164; 57 -> 217; 58 -> 181; 59 -> 25; 60 -> 194; 61 -> 152; 62 -> 176; 63 -> 200
          64 -> 107; 65 -> 62; 66 -> 114; 67 -> 212; 68 -> 246; 69 -> 255; 70 -> 100; 71 -> 136
          72 -> 31; 73 -> 110; 74 -> 171; 75 -> 12; 76 -> 50; 77 -> 13; 78 -> 220; 79 -> 85
          80 -> 15; 81 -> 135; 82 -> 163; 83 -> 78; 84 -> 225; 85 -> 209; 86 -> 175; 87 -> 245
          88 -> 141; 89 -> 191; 90 -> 28; 91 -> 60; 92 -> 97; 93 -> 129; 94 -> 23; 95 -> 104
          96 -> 236; 97 -> 17; 98 -> 180; 99 -> 206; 100 -> 232; 101 -> 227; 102 -> 46; 103 -> 41
          104 -> 147; 105 -> 202; 106 -> 127; 107 -> 105; 108 -> 36; 109 -> 250; 110 -> 140; 111 -> 75
          112 -> 21; 113 -> 91; 114 -> 61; 115 -> 66; 116 -> 178; 117 -> 10; 118 -> 6; 119 -> 192
          120 -> 27; 121 -> 182; 122 -> 74; 123 -> 241; 124 -> 102; 125 -> 193; 126 -> 53; 127 -> 247
          128 -> 73; 129 -> 210; 130 -> 216; 131 -> 155; 132 -> 0; 133 -> 57; 134 -> 112; 135 -> 226
          136 -> 211; 137 -> 125; 138 -> 81; 139 -> 117; 140 -> 165; 141 -> 186; 142 -> 215; 143 -> 3
          144 -> 188; 145 -> 252; 146 -> 51; 147 -> 92; 148 -> 47; 149 -> 253; 150 -> 80; 151 -> 159
          152 -> 195; 153 -> 45; 154 -> 38; 155 -> 34; 156 -> 48; 157 -> 72; 158 -> 219; 159 -> 56
          160 -> 120; 161 -> 213; 162 -> 173; 163 -> 113; 164 -> 240; 165 -> 130; 166 -> 203; 167 -> 233
          168 -> 96; 169 -> 158; 170 -> 11; 171 -> 234; 172 -> 224; 173 -> 42; 174 -> 99; 175 -> 238
          176 -> 84; 177 -> 169; 178 -> 230; 179 -> 221; 180 -> 198; 181 -> 116; 182 -> 54; 183 -> 228
          184 -> 55; 185 -> 128; 186 -> 68; 187 -> 137; 188 -> 121; 189 -> 251; 190 -> 183; 191 -> 142
          192 -> 244; 193 -> 218; 194 -> 231; 195 -> 151; 196 -> 76; 197 -> 119; 198 -> 16; 199 -> 24
          200 -> 131; 201 -> 144; 202 -> 29; 203 -> 77; 204 -> 177; 205 -> 115; 206 -> 59; 207 -> 154
          208 -> 86; 209 -> 122; 210 -> 87; 211 -> 150; 212 -> 139; 213 -> 201; 214 -> 109; 215 -> 89
          216 -> 39; 217 -> 133; 218 -> 214; 219 -> 207; 220 -> 18; 221 -> 83; 222 -> 248; 223 -> 185
          224 -> 118; 225 -> 184; 226 -> 79; 227 -> 95; 228 -> 108; 229 -> 49; 230 -> 229; 231 -> 254
          232 -> 33; 233 -> 93; 234 -> 22; 235 -> 14; 236 -> 237; 237 -> 65; 238 -> 111; 239 -> 64
          240 -> 134; 241 -> 123; 242 -> 172; 243 -> 19; 244 -> 143; 245 -> 223; 246 -> 2; 247 -> 205
          248 -> 222; 249 -> 52; 250 -> 63; 251 -> 166; 252 -> 156; 253 -> 82; 254 -> 148
          else -> 90
        }
        val mixed = seed xor salt
        // The low byte of mixed seeds the key for even positions, and the next byte seeds the key
        // for odd positions. Both have the shift subtracted and are wrapped into 0..255. For
        // example, a low byte of 10 with shift 40 gives -30, which becomes 226.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each char, its key is rotated right by 3 bits within one byte and XORed with
            // the char just decoded. Each key therefore depends on every earlier decoded char at
            // the same parity, so a char cannot be decoded without decoding the ones before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Later calls for the same slot return this cached string without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
