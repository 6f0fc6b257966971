/*
 * Drives a thin client's connection loop. startObserving collects a StateFlow of ConnectionInfo on
 * the IO dispatcher. For each new value it opens a fresh transport lifetime, runs connect, reports
 * the reconnection time, then waits for a signal on stateChanges. connect turns the transport's
 * links into a wire through a selector, runs the handshake and passes the wire to the session's
 * connection. onWireStateChanged turns wire states into log entries, failure statistics, thrown
 * errors or signals on stateChanges, the one piece of state it shares with the collecting loop.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.T.G.D
import com.intellij.platform.split.connection.T.G.w
import com.intellij.platform.split.connection.T.G.x
import com.intellij.platform.split.connection.T.S
import com.intellij.platform.split.connection.T.X
import com.intellij.platform.split.connection.T.g
import com.intellij.platform.split.connection.T.k
import com.intellij.platform.split.connection.T.q
import com.intellij.platform.split.connection.T.r
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.errors.WireErrorException
import com.jetbrains.thinclient.link.getRemDevLinkFlowType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.TimeSource

/**
 * Observes the session's [ConnectionInfo] changes and connects in response,
 * reporting wire state changes to its listeners.
 */
internal class ConnectionHandler(val session: ConnectionContext) {

    // Sequential lifetimes of successive connections.
    val connectionLifetimes = SequentialLifetimes(session.lifetime)
    /**
     * Read once at construction, so the session must already hold its connection. connect and its
     * failure messages use this reference. connectionName and clientId below come from separate
     * getConnection() calls and are fixed from then on.
     */
    private val connection: com.intellij.platform.split.connection.T.Y = session.getConnection()
    private val connectionName: String = session.getConnection().name
    private val clientId: ClientId = session.getConnection().clientId
    /**
     * Computed once and reused as the flow-type argument of both the failure event and the
     * reconnection statistics event.
     */
    private val flowType: String = session.getConnectionFlow().Q()

    /**
     * Carries the Unit signals from onWireStateChanged that release the wait at the end of each
     * collectLatest block. Replay 1 with DROP_OLDEST means tryEmit never suspends and never fails.
     * The latest signal stays cached, so first() returns at once if any signal was emitted before
     * it subscribed.
     */
    private val stateChanges = MutableSharedFlow<Unit>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Builds the line as a table string, connectionName, a second table string and the message,
     * and passes cause to the logger unchanged.
     */
    fun logInfo(logger: Logger, message: String, cause: Throwable? = null) {
        // Only the low 32 bits reach decryptString, through toInt(); the same holds for the
        // stringKey values in the other methods.
        val stringKey = 104634414405191L
        logger.info(
            decryptString(421127910 + 31413, 421127910 + 13449, stringKey.toInt()) + connectionName +
                decryptString(421127910 + 31410, 421127910 + 26090, stringKey.toInt()) + message,
            cause
        )
    }

    /**
     * Runs the whole observe-and-connect loop on the IO dispatcher and never returns normally: it
     * ends by cancellation or by an exception out of connect.
     */
    suspend fun startObserving(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing = withContext(Dispatchers.IO) {
        collectConnectionInfo(connectionInfoFlow)
        // Keeps the call suspended until it is cancelled if collection ever returns, which lets
        // the return type be Nothing.
        awaitCancellation()
    }

    fun onWireStateChanged(wireState: r) {
        val stringKey = 118505928970598L
        // Logged before the when, so every state reaches the log even when the is k branch then
        // throws.
        logger.info(decryptString(-808701900 - -30337, -808701900 - -(-28737).toChar().code, stringKey.toInt()) + wireState)
        when (wireState) {
            // This state needs no action beyond the log above.
            X.m -> Unit
            is k -> throw WireErrorException(wireState.G())
            // Emitting here releases the stateChanges.first() wait in collectConnectionInfo, which
            // ends that connection's block.
            S.m -> stateChanges.tryEmit(Unit)
            is g, q.m -> {
                // Report the failure before notifying listeners.
                logInfo(logger,
                    decryptString(-808701900 - -30336, 808701900 - (-19320).toChar().code, stringKey.toInt()) + wireState +
                        decryptString(-808701900 - -30327, 808701900 - (-17749).toChar().code, stringKey.toInt())
                )
                // Both ping values are read at the moment of failure, from the same tracker that
                // reportReconnectionSucceeded reads.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onConnectionFailed(
                    flowType,
                    session.getProtocolPingTracker().getPingDirect().value,
                    session.getProtocolPingTracker().getPingUiThread().value,
                )
                // Emitted after the statistics call, so the failure is recorded before the
                // collecting loop's wait is released.
                stateChanges.tryEmit(Unit)
            }
        }
    }

    /**
     * For each ConnectionInfo the block opens a new lifetime, connects, reports how long that
     * took, then suspends until stateChanges signals. collectLatest cancels the running block
     * whenever a newer value arrives, so a settings change aborts an unfinished connect or the
     * wait. After a signal the block just returns, and the next connect starts only when the
     * StateFlow holds a different value.
     */
    private suspend fun collectConnectionInfo(connectionInfoFlow: StateFlow<ConnectionInfo>) {
        // The scope ties collection to the caller's coroutine, so cancelling startObserving also
        // cancels any connect in progress.
        coroutineScope {
            connectionInfoFlow.collectLatest { connectionSettings ->
                val reconnectionStart = TimeSource.Monotonic.markNow()
                // next() terminates the previous connection's lifetime before handing out the new
                // one, so everything bound to the old transport is torn down before the new
                // connect begins.
                connect(transportLifetime = connectionLifetimes.next(), connectionSettings = connectionSettings)
                // The mark is taken before connect, so the duration covers transport setup, link
                // selection, the handshake and the wait at the end of connect.
                reportReconnectionSucceeded(reconnectionStart.elapsedNow())
                // Holds this block open until onWireStateChanged signals; while it is suspended
                // here, a new ConnectionInfo still cancels it.
                stateChanges.first()
            }
        }
    }

    /**
     * Everything created here is bound to transportLifetime, which collectConnectionInfo
     * terminates on the next connection. The steps run in order: open the transport, feed its
     * links to a selector, take the wire the selector yields, run the handshake, then pass the
     * wire to connection. Only a handshake result of type x lets connect return normally.
     */
    suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionInfo) {
        val stringKey = 63736387831327L
        // Created on the same lifetime as the transport, so it ends with it.
        val linkSelector = com.intellij.platform.split.connection.T.h.G.q(transportLifetime)
        // The third argument is null on this path.
        val connectionResult = TransportConnector.connect(transportLifetime, connectionSettings, null)
        val links = connectionResult.G()
        // The selector receives the links before the wire is requested from it below.
        linkSelector.G(links)
        logInfo(logger, decryptString(-926795970 - 17789, 926795970 + 15631, stringKey.toInt()))
        val wire = linkSelector.G(transportLifetime)
        logger.info(
            decryptString(-926795970 - 17784, -926795970 - 21601, stringKey.toInt()) + connectionName +
                decryptString(-926795970 - 17783, -926795970 - 23962, stringKey.toInt()) + wire.name
        )
        // Reads the current settings from HandshakeSettingsProvider at each connect, so a change
        // there applies from the next connection on.
        val handshakeResult = D.G(clientId, HandshakeSettingsProvider.current().getSettings(), wire)
        // Has three outcomes. The w and null branches both throw ConnectionException, and only the
        // null branch closes the wire first; the x branch continues.
        when (handshakeResult) {
            is w -> throw ConnectionException(
                connection.name + decryptString(-926795970 - 17786, 926795970 + 19945, stringKey.toInt())
            )
            is x -> {
                logger.info(
                    connection.name + decryptString(-926795970 - 17785, 926795970 + 29558, stringKey.toInt()) + clientId.value
                )
                logInfo(logger, decryptString(-926795970 - 17779, 926795970 + 29471, stringKey.toInt()) + wire.name)
                // Passes the wire to connection; the log lines on either side bracket this step.
                connection.G(wire)
                logInfo(logger, decryptString(-926795970 - 17782, -926795970 - 19361, stringKey.toInt()))
                // Suspends, via nextValue on connection.G(), until a value other than X.m appears,
                // so connect does not return while that value persists.
                connection.G().nextValue { it != X.m }
            }
            null -> {
                wire.close()
                throw ConnectionException(
                    connection.name + decryptString(-926795970 - 17780, -926795970 - 28755, stringKey.toInt())
                )
            }
        }
        // Reached only after the x branch, since the other two branches throw.
        connection.T()
    }

    /**
     * Called by collectConnectionInfo after each connect returns. The duration is sent in whole
     * milliseconds, dropping any fraction.
     */
    fun reportReconnectionSucceeded(reconnectionDuration: Duration) {
        // The tracker is fetched once, and both of its ping values are read at report time.
        val tracker = session.getProtocolPingTracker()
        // The second argument is the literal true at this call site.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            session.getConnectionFlow().G(),
            true,
            flowType,
            tracker.getPingDirect().value,
            tracker.getPingUiThread().value,
            reconnectionDuration.inWholeMilliseconds,
            com.intellij.platform.split.connection.G.W.G(session.getConnectionFlow()),
            getRemDevLinkFlowType(),
        )
    }

    /**
     * Holds the string table shared by all instances. The entries are built once when the class
     * loads and decoded lazily by decryptString.
     */
    companion object {
        /**
         * Holds the entries as unpacked by init, one per slot; decryptString reads a slot on its
         * first use.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Same length as encryptedStrings; a null slot means that entry has not been decoded yet.
         */
        private val decryptedStrings: Array<String?>

        // Unpacks the string table: two packed parts, each a run of length-prefixed chunks.
        init {
            // Nineteen slots are shared by both parts, with count as the running write index
            // across them.
            val strings = arrayOfNulls<String>(19)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            // Gives the first chunk's length; each later chunk's length is the char just before
            // it.
            var chunkLength = '\n'.code
            // Starts at -1 so the increment at the top of the loop lands on the chunk's first
            // char.
            var position = -1
            var chunkKey = 96
            var secondPart = false
            while (true) {
                // Steps past the length char. For example, a first chunk of 10 chars sits at 0..9,
                // so position moves to 10 and the length is read from char 10; this increment then
                // starts the next chunk at 11.
                position++
                strings[count++] = decodeChunk(packed.substring(position, position + chunkLength), chunkKey)
                position += chunkLength
                // More chunks remain in this part; otherwise the loop falls through to switch
                // parts or stop.
                if (position < packedLength) {
                    chunkLength = packed[position].code
                    continue
                }
                // Stops after the second part has been read.
                if (secondPart) {
                    break
                }
                // Resets for the second part, which has its own first-chunk length and chunk key.
                // count keeps running, so its entries follow the first part's.
                packed = ""
                packedLength = packed.length
                chunkLength = '\u0005'.code
                position = -1
                chunkKey = 113
                secondPart = true
            }
            // Assigned only after both parts have been read.
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(19)
        }

        /**
         * Shared by all instances; onWireStateChanged and connect log through it directly or
         * through logInfo.
         */
        val logger = Logger.getInstance(Companion::class.java)

        /**
         * Xors each char with chunkKey xor a mask that cycles through seven values by position,
         * then interns the result. For example, at position 9 the mask index is 9 % 7 = 2, giving
         * mask 37, and with chunkKey 96 the char is xored with 96 xor 37 = 69.
         */
        private fun decodeChunk(chunk: String, chunkKey: Int): String {
            val chars = chunk.toCharArray()
            var position = 0
            // The do-while touches index 0 before it tests the size, so it expects a chunk of at
            // least one char.
            do {
                val mask = when (position % 7) {
                    0 -> 24
                    1 -> 118
                    2 -> 37
                    3 -> 97
                    4 -> 65
                    5 -> 100
                    else -> 114
                }
                chars[position] = (chars[position].code xor (chunkKey xor mask)).toChar()
                position++
            } while (position < chars.size)
            return String(chars).intern()
        }

        // Decodes one entry of the string table on first use and caches it.
        private fun decryptString(first: Int, second: Int, third: Int): String {
            // Only first and third pick the slot: their xor with 0x77dd, cut to the low 16 bits,
            // must land below 19. For example, a xor result of 0x12340005 gives slot 5.
            val slot = (first xor third xor 0x77dd) and 0xffff
            // Each slot is decoded once; later calls return the cached string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // Takes the seed from a fixed lookup on the low byte of the entry's first char,
                // read before that char is decoded.
                val seed = when (chars[0].code and 0xff) {
                    0 -> 235
                    1 -> 85
                    2 -> 219
                    3 -> 50
                    4 -> 186
                    5 -> 3
                    6 -> 119
                    7 -> 64
                    8 -> 61
                    9 -> 141
                    10 -> 197
                    11 -> 90
                    12 -> 236
                    13 -> 146
                    14 -> 2
                    15 -> 123
                    16 -> 60
                    17 -> 191
                    18 -> 66
                    19 -> 246
                    20 -> 216
                    21 -> 13
                    22 -> 117
                    23 -> 151
                    24 -> 91
                    25 -> 212
                    26 -> 195
                    27 -> 229
                    28 -> 14
                    29 -> 44
                    30 -> 55
                    31 -> 41
                    32 -> 82
                    33 -> 132
                    34 -> 135
                    35 -> 26
                    36 -> 110
                    37 -> 94
                    38 -> 74
                    39 -> 143
                    40 -> 111
                    41 -> 163
                    42 -> 98
                    43 -> 8
                    44 -> 120
                    45 -> 231
                    46 -> 148
                    47 -> 81
                    48 -> 198
                    49 -> 20
                    50 -> 173
                    51 -> 181
                    52 -> 214
                    53 -> 107
                    54 -> 12
                    55 -> 207
                    56 -> 113
                    57 -> 147
                    58 -> 244
                    59 -> 92
                    60 -> 166
                    61 -> 140
                    62 -> 221
                    63 -> 17
                    64 -> 139
                    65 -> 170
                    66 -> 172
                    67 -> 1
                    68 -> 6
                    69 -> 241
                    70 -> 208
                    71 -> 243
                    72 -> 99
                    73 -> 252
                    74 -> 45
                    75 -> 128
                    76 -> 48
                    77 -> 213
                    78 -> 152
                    79 -> 100
                    80 -> 168
                    81 -> 43
                    82 -> 161
                    83 -> 228
                    84 -> 126
                    85 -> 237
                    86 -> 153
                    87 -> 71
                    88 -> 28
                    89 -> 234
                    90 -> 248
                    91 -> 142
                    92 -> 131
                    93 -> 190
                    94 -> 21
                    95 -> 75
                    96 -> 171
                    97 -> 54
                    98 -> 38
                    99 -> 169
                    100 -> 78
                    101 -> 204
                    102 -> 205
                    103 -> 7
                    104 -> 242
                    105 -> 67
                    106 -> 227
                    107 -> 177
                    108 -> 39
                    109 -> 215
                    110 -> 33
                    111 -> 72
                    112 -> 36
                    113 -> 165
                    114 -> 133
                    115 -> 49
                    116 -> 253
                    117 -> 34
                    118 -> 116
                    119 -> 154
                    120 -> 83
                    121 -> 254
                    122 -> 180
                    123 -> 137
                    124 -> 73
                    125 -> 52
                    126 -> 245
                    127 -> 240
                    128 -> 115
                    129 -> 199
                    130 -> 127
                    131 -> 223
                    132 -> 206
                    133 -> 217
                    134 -> 101
                    135 -> 211
                    136 -> 209
                    137 -> 164
                    138 -> 109
                    139 -> 40
                    140 -> 106
                    141 -> 232
                    142 -> 249
                    143 -> 84
                    144 -> 112
                    145 -> 122
                    146 -> 251
                    147 -> 35
                    148 -> 58
                    149 -> 57
                    150 -> 124
                    151 -> 9
                    152 -> 174
                    153 -> 189
                    154 -> 15
                    155 -> 42
                    156 -> 95
                    157 -> 183
                    158 -> 247
                    159 -> 18
                    160 -> 65
                    161 -> 88
                    162 -> 160
                    163 -> 136
                    164 -> 218
                    165 -> 220
                    166 -> 22
                    167 -> 97
                    168 -> 159
                    169 -> 93
                    170 -> 62
                    171 -> 134
                    172 -> 149
                    173 -> 167
                    174 -> 193
                    175 -> 239
                    176 -> 157
                    177 -> 46
                    178 -> 194
                    179 -> 27
                    180 -> 150
                    181 -> 47
                    182 -> 53
                    183 -> 32
                    184 -> 203
                    185 -> 59
                    186 -> 4
                    187 -> 144
                    188 -> 200
                    189 -> 178
                    190 -> 23
                    191 -> 145
                    192 -> 80
                    193 -> 185
                    194 -> 29
                    195 -> 11
                    196 -> 87
                    197 -> 103
                    198 -> 24
                    199 -> 86
                    200 -> 187
                    201 -> 201
                    202 -> 76
                    203 -> 162
                    204 -> 104
                    205 -> 10
                    206 -> 77
                    207 -> 238
                    208 -> 179
                    209 -> 250
                    210 -> 196
                    211 -> 16
                    212 -> 105
                    213 -> 31
                    214 -> 158
                    215 -> 121
                    216 -> 188
                    217 -> 176
                    218 -> 69
                    219 -> 210
                    220 -> 192
                    221 -> 79
                    222 -> 225
                    223 -> 138
                    224 -> 37
                    225 -> 68
                    226 -> 182
                    227 -> 114
                    228 -> 5
                    229 -> 0
                    230 -> 118
                    231 -> 89
                    232 -> 96
                    233 -> 255
                    234 -> 202
                    235 -> 70
                    236 -> 130
                    237 -> 233
                    238 -> 19
                    239 -> 30
                    240 -> 63
                    241 -> 102
                    242 -> 184
                    243 -> 56
                    244 -> 129
                    245 -> 25
                    246 -> 222
                    247 -> 230
                    248 -> 175
                    249 -> 226
                    250 -> 108
                    251 -> 125
                    252 -> 224
                    253 -> 156
                    254 -> 155
                    else -> 51
                }
                // Only second and third set the starting keys: the low byte of their xor feeds the
                // key for even positions, and the next byte feeds the key for odd positions.
                val mixed = second xor third
                // Subtracting the seed can go negative, so 256 is added to keep the key in 0..255.
                // For example, a low byte of 10 with seed 50 gives -40, which becomes 216.
                var evenKey = (mixed and 0xff) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Two independent key streams alternate across the chars: even positions use
                // evenKey and odd positions use oddKey.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Rotates the key right by 3 within a byte and mixes in the char just
                        // decoded, so each output depends on all earlier chars of the same parity.
                        // For example, a key of 1 gives 0 or 32, which is 32, before the xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Interned so the cached result shares one instance with equal strings.
                decryptedStrings[slot] = String(chars).intern()
            }
            // Non-null here, since the slot was filled above if it was empty.
            return decryptedStrings[slot]!!
        }
    }
}
