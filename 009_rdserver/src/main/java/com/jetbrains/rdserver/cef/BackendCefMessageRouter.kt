/*
 * Routes browser queries that arrive as RdCefQuery model objects to registered
 * CefMessageRouterHandler instances and returns the winning handler's response. handleQuery offers
 * a query to each handler in list order, and the first one whose onQuery returns true owns it. It
 * registers a CompletableCefQueryCallback in pendingQueries and suspends until that callback
 * completes. removeHandler and cancelPending find those pending callbacks through the same map,
 * synchronizing on it, and cancel them. Log text is assembled from a table of encoded strings that
 * the companion object decodes on demand and caches.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler

/**
 * Written to only from log(), at debug level.
 */
private val LOG = logger<BackendCefMessageRouter>()

/**
 * The optional config is passed straight to the CefMessageRouter superclass.
 */
class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
  // The order of this list is the dispatch order. Being copy-on-write, it lets handleQuery iterate
  // over a snapshot while addHandler and removeHandler change the list from other threads.
  private val handlers: CopyOnWriteArrayList<CefMessageRouterHandler> = CopyOnWriteArrayList()
  // Callbacks that handleQuery is currently awaiting, keyed by the handler that accepted them.
  // MultiMap does no locking of its own, so every read and write in this class synchronizes on the
  // map.
  private val pendingQueries: MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback> = MultiMap()
  // Holds no resources of its own, so disposing leaves handlers and pending callbacks as they are.
  override fun dispose() {
  }

  // With first set, the handler goes to index 0 and is asked before every earlier handler. Returns
  // true in every path, including when guardToken() returns null and nothing is added.
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    val token = BackendCefBrowser.guardToken()
    if (token == null) { return true }
    if (first) handlers.add(0, handler) else handlers.add(handler)
    return true
  }

  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    // decrypt receives only the low 32 bits of this Long, through toInt().
    val stringKey = 22158910493109L
    val token = BackendCefBrowser.guardToken()
    val removed: Boolean = handlers.remove(handler)
    // When the token is null, the removal result is returned without touching pending callbacks.
    if (token == null) { return removed }
    if (removed) {
      // Holding the lock stops handleQuery from adding or removing callbacks while this loop reads
      // the handler's collection.
      synchronized(pendingQueries) {
        for (query in pendingQueries[handler]) {
          query.cancel(decrypt(-1174256130 - -18285, 1174256130 - 28405, stringKey.toInt()))
        }
      }
    }
    return removed
  }

  // A null browser or null handler acts as a wildcard. For example, handler = null with browser B
  // cancels B's pending callbacks under every handler, while both null cancels everything pending.
  // When guardToken() returns null, the loop breaks before the first entry and nothing is
  // cancelled.
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    val stringKey = 76284546022935L
    val token = BackendCefBrowser.guardToken()
    synchronized(pendingQueries) {
      for ((key, value) in pendingQueries.entrySet()) {
        if (token == null) { break }
        if (handler == null || handler == key) {
          for (query in value) {
            if (browser == null || browser == query.browser) {
              query.cancel(decrypt(-1631821500 - 32376, -1631821500 + -33051, stringKey.toInt()))
            }
          }
        }
      }
    }
  }

  // Returns the accepting handler's awaited response. It returns RdCefQueryFailure(-1, null) when
  // no handler accepts or the token is null, and RdCefQueryFailure(-1, message) on
  // OurCancellationException. A CancellationException is rethrown after notifying the handler.
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse? {
    val token = BackendCefBrowser.guardToken()
    // The message lambda runs only if log() decides to write, so string building costs nothing
    // otherwise.
    log(browser, query) {
      val stringKey = 88390628420763L
      decrypt(-201454590 - 23477, -201454590 - 23935, stringKey.toInt()) + query.persistent +
        decrypt(-201454590 - 23480, 201454590 + 4748, stringKey.toInt()) + query.request + ""
    }
    // Converted once and shared by every handler that is offered this query.
    val frame = fromModel(query.frame)
    for (handler in handlers) {
      // A fresh callback for each handler, so one left behind by a handler that declined is never
      // reused.
      val cefQueryCallbackProxy = CompletableCefQueryCallback(browser)
      // Checked before any onQuery call, so a null token means no handler ever sees the query.
      if (token == null) { return RdCefQueryFailure(-1, null) }
      if (handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, cefQueryCallbackProxy)) {
        log(browser, query) { decrypt(-429778530 + 39505, -429778530 - -29927, 9724235689791L.toInt()) + handler }
        synchronized(pendingQueries) {
          // Registered before suspending, so removeHandler and cancelPending can reach the
          // callback while await() is waiting.
          pendingQueries.putValue(handler, cefQueryCallbackProxy)
        }
        val response = try {
          cefQueryCallbackProxy.await()
        } catch (e: CancellationException) {
          // The handler is told its query ended before the exception is rethrown, keeping
          // coroutine cancellation propagating to the caller.
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { decrypt(814731120 + 40454, 814731120 + 26351, 76312164168101L.toInt()) }
          throw e
        } catch (e: OurCancellationException) {
          // Here the cancellation becomes a failure response instead of an exception, carrying the
          // exception's message.
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) {
            val stringKey = 35039984129983L
            decrypt(-1640996400 + 43421, 1640996400 - 60697, stringKey.toInt()) + e.message
          }
          return RdCefQueryFailure(-1, e.message)
        } finally {
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, cefQueryCallbackProxy)
          }
        }
        log(browser, query) { decrypt(-1918471590 - -32003, 1918471590 - 14406, 20570516845456L.toInt()) + response }
        return response
      }
    }
    log(browser, query) { decrypt(-2091352920 + 63045, 2091352920 - 39317, 90548591848993L.toInt()) }
    return RdCefQueryFailure(-1, null)
  }

  // Writes one debug line: table strings joined with browser.identifier, query.queryId and the
  // provided message. It also writes when guardToken() returns null, whatever the debug setting.
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    val stringKey = 101695911062233L
    val token = BackendCefBrowser.guardToken()
    if (token == null || LOG.isDebugEnabled) {
      LOG.debug(decrypt(324660390 - 63130, -324529320 - 64191, stringKey.toInt()) + browser.identifier +
                decrypt(324660390 - 63129, 324529320 + 61886, stringKey.toInt()) + query.queryId +
                decrypt(324660390 - 63128, 324660390 - 61759, stringKey.toInt()) + messageProvider())
    }
  }

  // The string table here is shared by every router instance.
  companion object {
    /**
     * 18 entries, filled once in init and only read afterwards.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings, filled one slot at a time by decrypt. Decoding is
     * deterministic, so two threads that race on a slot store equal strings.
     */
    private val decodedStrings: Array<String?>

    // Builds the encoded string table from two length-prefixed blocks, each with its own key
    init {
      // Each chunk in a block is preceded by one char giving its length. The first chunk's length
      // comes from chunkLength.
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 7
      var chunkKey = 22
      var position = -1
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 106
            1 -> 122
            2 -> 99
            3 -> 93
            4 -> 36
            5 -> 74
            else -> 27
          }
          // The mask cycles with period 7 over positions in the chunk, while chunkKey stays fixed
          // for the whole block.
          chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // This leaves position on the next chunk's length char. The increment at the top of the
        // loop then steps past it.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The second block is the last, so running out of its data ends the loop.
        if (lastPart) break
        data = ""
        dataLength = "".length
        chunkLength = 17
        chunkKey = 49
        position = -1
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(18)
    }

    // Decodes an entry of the string table once and caches the result
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // XOR of id, key and a constant, masked to 16 bits, gives the slot. Callers pass id and key
      // pairs so that the slot falls inside the 18-entry table.
      val slot = (id xor key xor 0xffff9cdd.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The per-string shift is looked up from the low byte of the string's first char.
        val shift = when (chars[0].code and 0xff) {
          0 -> 142
          1 -> 102
          2 -> 219
          3 -> 46
          4 -> 211
          5 -> 118
          6 -> 91
          7 -> 26
          8 -> 13
          9 -> 86
          10 -> 67
          11 -> 158
          12 -> 241
          13 -> 90
          14 -> 147
          15 -> 151
          16 -> 53
          17 -> 120
          18 -> 29
          19 -> 183
          20 -> 75
          21 -> 233
          22 -> 221
          23 -> 4
          24 -> 37
          25 -> 218
          26 -> 99
          27 -> 24
          28 -> 166
          29 -> 78
          30 -> 123
          31 -> 82
          32 -> 157
          33 -> 240
          34 -> 164
          35 -> 94
          36 -> 40
          37 -> 188
          38 -> 100
          39 -> 197
          40 -> 161
          41 -> 15
          42 -> 216
          43 -> 2
          44 -> 111
          45 -> 152
          46 -> 235
          47 -> 16
          48 -> 35
          49 -> 186
          50 -> 50
          51 -> 68
          52 -> 136
          53 -> 213
          54 -> 180
          55 -> 204
          56 -> 122
          57 -> 55
          58 -> 64
          59 -> 69
          60 -> 89
          61 -> 250
          62 -> 125
          63 -> 93
          64 -> 76
          65 -> 17
          66 -> 253
          67 -> 227
          68 -> 170
          69 -> 57
          70 -> 229
          71 -> 79
          72 -> 179
          73 -> 150
          74 -> 108
          75 -> 48
          76 -> 175
          77 -> 231
          78 -> 237
          79 -> 228
          80 -> 132
          81 -> 1
          82 -> 126
          83 -> 134
          84 -> 20
          85 -> 6
          86 -> 178
          87 -> 163
          88 -> 185
          89 -> 42
          90 -> 8
          91 -> 23
          92 -> 56
          93 -> 129
          94 -> 34
          95 -> 52
          96 -> 103
          97 -> 62
          98 -> 65
          99 -> 254
          100 -> 113
          101 -> 60
          102 -> 61
          103 -> 131
          104 -> 115
          105 -> 245
          106 -> 72
          107 -> 10
          108 -> 174
          109 -> 222
          110 -> 66
          111 -> 0
          112 -> 141
          113 -> 149
          114 -> 109
          115 -> 36
          116 -> 107
          117 -> 7
          118 -> 223
          119 -> 9
          120 -> 92
          121 -> 225
          122 -> 246
          123 -> 171
          124 -> 71
          125 -> 251
          126 -> 73
          127 -> 230
          128 -> 196
          129 -> 190
          130 -> 224
          131 -> 112
          132 -> 249
          133 -> 217
          134 -> 203
          135 -> 106
          136 -> 28
          137 -> 98
          138 -> 220
          139 -> 5
          140 -> 226
          141 -> 168
          142 -> 154
          143 -> 70
          144 -> 121
          145 -> 200
          146 -> 63
          147 -> 215
          148 -> 135
          149 -> 205
          150 -> 160
          151 -> 32
          152 -> 187
          153 -> 209
          154 -> 177
          155 -> 143
          156 -> 239
          157 -> 243
          158 -> 236
          159 -> 95
          160 -> 244
          161 -> 138
          162 -> 137
          163 -> 119
          164 -> 184
          165 -> 199
          166 -> 252
          167 -> 43
          168 -> 156
          169 -> 22
          170 -> 242
          171 -> 182
          172 -> 11
          173 -> 39
          174 -> 85
          175 -> 232
          176 -> 208
          177 -> 248
          178 -> 87
          179 -> 207
          180 -> 12
          181 -> 173
          182 -> 44
          183 -> 74
          184 -> 153
          185 -> 49
          186 -> 33
          187 -> 214
          188 -> 212
          189 -> 202
          190 -> 191
          191 -> 169
          192 -> 146
          193 -> 210
          194 -> 18
          195 -> 80
          196 -> 167
          197 -> 172
          198 -> 181
          199 -> 21
          200 -> 45
          201 -> 101
          202 -> 162
          203 -> 159
          204 -> 27
          205 -> 14
          206 -> 192
          207 -> 201
          208 -> 19
          209 -> 193
          210 -> 38
          211 -> 47
          212 -> 114
          213 -> 206
          214 -> 117
          215 -> 83
          216 -> 176
          217 -> 88
          218 -> 54
          219 -> 165
          220 -> 3
          221 -> 51
          222 -> 84
          223 -> 81
          224 -> 58
          225 -> 189
          226 -> 110
          227 -> 25
          228 -> 238
          229 -> 124
          230 -> 97
          231 -> 255
          232 -> 128
          233 -> 148
          234 -> 116
          235 -> 130
          236 -> 96
          237 -> 105
          238 -> 140
          239 -> 247
          240 -> 104
          241 -> 234
          242 -> 31
          243 -> 59
          244 -> 194
          245 -> 77
          246 -> 145
          247 -> 30
          248 -> 198
          249 -> 127
          250 -> 41
          251 -> 195
          252 -> 144
          253 -> 133
          254 -> 155
          else -> 139
        }
        // The low byte of mixed, minus shift, seeds the key for even positions, and the next byte,
        // minus shift, seeds the key for odd positions. Each is wrapped into 0..255: a byte of 10
        // with shift 30 gives -20, which becomes 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3, then XORs in the just-decoded char. Each char
            // therefore depends on every earlier char at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interned and cached, so later calls for this slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
