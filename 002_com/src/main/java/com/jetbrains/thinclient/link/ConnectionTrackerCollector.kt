/*
 * Turns a stream of link requests into the lifecycle of one tracked connection process. Disconnect
 * cancels and clears the current process. NewConnection either starts a fresh connection flow or,
 * while a job is still active, points the running connection at the new URI. Two shared reference
 * cells carry the current process and the last seen link between calls. Log texts come from a
 * companion table whose entries are unpacked once and decoded into a cache on first use.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.G.k
import com.jetbrains.thinclient.connection.ConnectionFlowRunner
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection2.DisconnectStep
import com.jetbrains.thinclient.connection2.HandshakeStep
import com.jetbrains.thinclient.connection2.ReconnectStep
import com.jetbrains.thinclient.connection2.SessionConnector
import com.jetbrains.thinclient.connection.state.StateSource
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The Ref.ObjectRef parameters are mutable cells owned by the creator, so writes made here persist
 * across emit calls and are visible to the caller.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val linkLoop: LinkConnectionLoop,
  private val scope: CoroutineScope
) : FlowCollector<LinkRequest> {

  /**
   * Requests are handled one at a time in emission order, and a Disconnect suspends this collector
   * until the old job has finished.
   */
  override suspend fun emit(request: LinkRequest) {
    // Only the low 32 bits of the long literal are kept; this value is the key for every
    // decodeString call below.
    val stringKey = 12661796037180L.toInt()
    when (request) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decodeString(-232440188, 232431667, stringKey))
        // Joining before clearing means a NewConnection that follows finds no live job and starts
        // fresh; with no stored process, this branch only logs.
        lastConnection.element?.let { pair ->
          pair.job.cancelAndJoin()
          lastConnection.element = null
        }
      }

      is LinkConnectionLoop.NewConnection -> {
        val uri = request.url

        // Runs only when the requested URI differs from the last one seen, so a repeated request
        // for the same link skips the call and leaves lastLink unchanged.
        if (lastLink.element != uri) {
          k.m.G().G(false)
          lastLink.element = uri
        }

        // A null process, or one whose job is finished or cancelled, leads to a new connection
        // flow; a still-active job is retargeted instead.
        lastConnection.element.also { connection ->
          if (connection?.job?.isActive != true) {
            val connectionFlowArguments = ConnectionFlowArguments(linkLoop.userName, uri)
            // The returned step picks the branch; the Disconnect, Reconnect and Handshake outcomes
            // stop the whole loop through terminate() and store no process.
            val connectionStep = ConnectionFlowRunner.start(connectionFlowArguments)

            when (connectionStep) {
              is DisconnectStep -> {
                LinkConnectionLoop.logger.info(
                  decodeString(-232440185, -232440623, stringKey) + StateSource.getInstance().connection.G()
                )
                linkLoop.terminate()
              }

              is ReconnectStep -> {
                LinkConnectionLoop.logger.error(decodeString(-232440192, 232444100, stringKey) + uri)
                linkLoop.terminate()
              }

              is HandshakeStep -> {
                // The handshake outcome carries both the client and host build values, and both
                // appear in the error text.
                LinkConnectionLoop.logger.error(
                  decodeString(-232440191, -232432540, stringKey) + connectionStep.clientBuild +
                  decodeString(-232440190, 232455520, stringKey) + connectionStep.hostBuild
                )
                linkLoop.terminate()
              }

              is SessionConnector -> {
                LinkConnectionLoop.logger.info(decodeString(-232440189, -232432984, stringKey))

                // The same StateFlow is held by the ConnectionProcess and the ConnectionRunner,
                // which lets a later request push a new URI into the running connection.
                val urlFlow = MutableStateFlow(ConnectionInfo(uri))

                // The process is stored as soon as the coroutine is launched in scope, so the next
                // request can see its job as active.
                lastConnection.element =
                  LinkConnectionLoop.ConnectionProcess(
                    urlFlow,
                    scope.launch(CoroutineName(decodeString(-232440180, -232441015, stringKey))) {
                      ConnectionRunner(linkLoop, urlFlow, connectionStep).run()
                    }
                  )
              }
            }
          } else {
            // The previous URI is read from the flow before it is overwritten, so the log shows
            // old and new targets.
            val uri1 = connection.urlFlow.value.uri
            LinkConnectionLoop.logger.info(
              decodeString(-232440187, -232450078, stringKey) + uri1 +
              decodeString(-232440186, -232451722, stringKey) + uri
            )
            connection.urlFlow.value = ConnectionInfo(uri)
          }
        }
      }
    }
  }

  private companion object {
    // Encoded string table, unpacked once; entries are decoded on first use and cached.
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(10).also { table ->
      val count = unpackStrings("", '6'.code, 37, table, 0)
      unpackStrings("", 15, 35, table, count)
    }
    private val decodedStrings = arrayOfNulls<String>(10)

    // Splits a length-prefixed blob into chunks and unmasks each one into the table.
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor chunkMask(index % 7))).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        pos += length
        // Stops once the read position reaches or passes the blob end.
        if (pos >= blob.length) return count
        length = blob[pos].code
        pos++
      }
    }

    /**
     * Gives a seven-step repeating mask by character position within a chunk.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 51
      1 -> 89
      2 -> 83
      3 -> 55
      4 -> 6
      5 -> 39
      else -> 21
    }

    /**
     * The slot is the low 16 bits of id xor key xor a constant. The text is decoded once into
     * decodedStrings and later calls return the cached copy.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      val slot = (id xor key xor 0xffffdcb8.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // Only the low byte of the first char feeds the substitution, so its input stays within
        // 0..255.
        val shift = substitute(chars[0].code and 0xff)
        val mixed = seed xor key
        // Even positions start from the low byte of seed xor key and odd positions from the next
        // byte, each reduced by the same shift.
        var evenKey = (mixed and 0xff) - shift
        // Wraps into 0..255; for example, -10 becomes 246.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char. For key 9: 9 ushr 3
            // = 1 and 9 shl 5 = 288, giving 289 and 0xff = 33, then xor the char. Each char
            // therefore depends on all earlier chars of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps inputs 0..254 through the listed cases and sends every other value to 247.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 220; 1 -> 118; 2 -> 190; 3 -> 71; 4 -> 226; 5 -> 254; 6 -> 172; 7 -> 25
      8 -> 24; 9 -> 54; 10 -> 149; 11 -> 205; 12 -> 146; 13 -> 55; 14 -> 189; 15 -> 209
      16 -> 225; 17 -> 185; 18 -> 157; 19 -> 161; 20 -> 45; 21 -> 246; 22 -> 79; 23 -> 111
      24 -> 206; 25 -> 186; 26 -> 214; 27 -> 242; 28 -> 75; 29 -> 216; 30 -> 69; 31 -> 16
      32 -> 33; 33 -> 104; 34 -> 245; 35 -> 89; 36 -> 103; 37 -> 134; 38 -> 150; 39 -> 105
      40 -> 65; 41 -> 100; 42 -> 50; 43 -> 183; 44 -> 88; 45 -> 130; 46 -> 152; 47 -> 197
      48 -> 81; 49 -> 67; 50 -> 195; 51 -> 64; 52 -> 83; 53 -> 230; 54 -> 236; 55 -> 57
      56 -> 188; 57 -> 109; 58 -> 1; 59 -> 61; 60 -> 159; 61 -> 106; 62 -> 198; 63 -> 28
      64 -> 73; 65 -> 60; 66 -> 120; 67 -> 40; 68 -> 37; 69 -> 196; 70 -> 223; 71 -> 193
      72 -> 127; 73 -> 238; 74 -> 191; 75 -> 102; 76 -> 177; 77 -> 235; 78 -> 224; 79 -> 119
      80 -> 142; 81 -> 163; 82 -> 29; 83 -> 107; 84 -> 86; 85 -> 228; 86 -> 153; 87 -> 97
      88 -> 217; 89 -> 52; 90 -> 147; 91 -> 203; 92 -> 219; 93 -> 140; 94 -> 26; 95 -> 208
      96 -> 20; 97 -> 77; 98 -> 17; 99 -> 237; 100 -> 170; 101 -> 19; 102 -> 22; 103 -> 207
      104 -> 78; 105 -> 234; 106 -> 41; 107 -> 143; 108 -> 175; 109 -> 129; 110 -> 141; 111 -> 221
      112 -> 15; 113 -> 253; 114 -> 85; 115 -> 47; 116 -> 84; 117 -> 151; 118 -> 187; 119 -> 101
      120 -> 202; 121 -> 39; 122 -> 232; 123 -> 62; 124 -> 122; 125 -> 23; 126 -> 158; 127 -> 211
      128 -> 199; 129 -> 227; 130 -> 192; 131 -> 173; 132 -> 5; 133 -> 42; 134 -> 181; 135 -> 18
      136 -> 156; 137 -> 241; 138 -> 250; 139 -> 204; 140 -> 169; 141 -> 2; 142 -> 7; 143 -> 124
      144 -> 178; 145 -> 30; 146 -> 53; 147 -> 51; 148 -> 46; 149 -> 115; 150 -> 43; 151 -> 126
      152 -> 32; 153 -> 148; 154 -> 180; 155 -> 27; 156 -> 96; 157 -> 31; 158 -> 87; 159 -> 125
      160 -> 251; 161 -> 63; 162 -> 136; 163 -> 44; 164 -> 56; 165 -> 255; 166 -> 68; 167 -> 248
      168 -> 132; 169 -> 128; 170 -> 112; 171 -> 113; 172 -> 36; 173 -> 117; 174 -> 35; 175 -> 168
      176 -> 123; 177 -> 201; 178 -> 164; 179 -> 93; 180 -> 174; 181 -> 98; 182 -> 72; 183 -> 92
      184 -> 210; 185 -> 49; 186 -> 212; 187 -> 184; 188 -> 139; 189 -> 11; 190 -> 94; 191 -> 222
      192 -> 58; 193 -> 166; 194 -> 10; 195 -> 131; 196 -> 6; 197 -> 13; 198 -> 9; 199 -> 21
      200 -> 38; 201 -> 76; 202 -> 182; 203 -> 179; 204 -> 133; 205 -> 70; 206 -> 249; 207 -> 110
      208 -> 194; 209 -> 137; 210 -> 252; 211 -> 200; 212 -> 80; 213 -> 154; 214 -> 155; 215 -> 239
      216 -> 59; 217 -> 12; 218 -> 145; 219 -> 82; 220 -> 121; 221 -> 171; 222 -> 74; 223 -> 240
      224 -> 4; 225 -> 138; 226 -> 233; 227 -> 34; 228 -> 218; 229 -> 243; 230 -> 8; 231 -> 135
      232 -> 167; 233 -> 231; 234 -> 160; 235 -> 244; 236 -> 144; 237 -> 114; 238 -> 90; 239 -> 91
      240 -> 0; 241 -> 3; 242 -> 99; 243 -> 165; 244 -> 108; 245 -> 213; 246 -> 14; 247 -> 215
      248 -> 162; 249 -> 48; 250 -> 66; 251 -> 229; 252 -> 116; 253 -> 176; 254 -> 95
      else -> 247
    }
  }
}
