/*
 * Chooses how each tool window is extracted for a client project session, returning a
 * ToolWindowExtractorMode. getBackendToolWindowMode tries several sources in order: a registry
 * override parsed by getForcedMode, a view-model extractor, the first matching
 * ToolWindowExtractorEP extension, a ViewModelToolWindowFactory check, and finally the id table in
 * getDefaultMode, which splits on whether the application session is the controller. Every id,
 * registry key and bundle key compared here comes from decryptString. It reads the
 * encryptedStrings table that init fills once through unpackStrings, and caches each decoded value
 * in decryptedStrings at the same slot, so both arrays must keep the same size.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

object BackendToolWindowModeProvider {

    /**
     * Holds the encoded entries written by unpackStrings; decryptString indexes it by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a null entry means that slot has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    init {
        val strings = arrayOfNulls<String>(25)
        // The first call fills slots from 0 and returns the next free index, so the second call
        // appends after it; together they must stay within the 25 slots or the array write throws.
        val count = unpackStrings("", 7, 96, strings, 0)
        unpackStrings("", 49, 94, strings, count)
        encryptedStrings = strings
        decryptedStrings = arrayOfNulls(25)
    }

    /**
     * Checks the id against a fixed set of tool windows.
     */
    fun isSafeToolWindow(id: String): Boolean {
        // Each method narrows its own Long constant to an Int, keeping only the low 32 bits, and
        // passes it as methodKey to every decryptString call in that method; the call's index and
        // seed only resolve correctly under that key.
        val key = 15710758256882L.toInt()
        // Plain string equality against two decoded values; any other id yields false.
        return when (id) {
            decryptString(232124080, 232116040, key),
            decryptString(232124085, -232110707, key) -> true
            else -> false
        }
    }

    fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
        // Labelled returns let each lookup end the block with its mode, so the order of steps sets
        // priority: a registry override beats an extractor, which beats an extension point entry,
        // which beats the factory type and the defaults. A null id stops before any lookup.
        val mode = run {
            if (id == null) return@run ToolWindowExtractorMode.DISABLE
            getForcedMode(id)?.let { return@run it }
            findViewModelExtractor(id, session)?.let { return@run it.mode }
            ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.let { return@run it.mode }
            // A tool window whose factory is a ViewModelToolWindowFactory is served per client;
            // any other id falls through to the id table.
            if (findToolWindowFactory(id) is ViewModelToolWindowFactory) ToolWindowExtractorMode.PER_CLIENT
            else getDefaultMode(id, session)
        }

        // Unsupported tool windows are disabled for the controller
        if (session.isController && mode.isUnsupported()) return ToolWindowExtractorMode.DISABLE
        // For a session that is not the controller, a mode for which isUnsupported() is true is
        // returned as is.
        return mode
    }

    /**
     * Maps an id with no override, extractor or extension entry to a default mode.
     */
    private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
        val key = 15874327991059L.toInt()
        return when (id) {
            // These six ids are matched before the session is consulted, so they get the same mode
            // for controller and non-controller application sessions.
            decryptString(-128844479, 128855820, key) -> ToolWindowExtractorMode.MIRROR
            decryptString(-128844478, 128849987, key) -> ToolWindowExtractorMode.MIRROR
            decryptString(-128844477, 128873174, key) -> ToolWindowExtractorMode.MIRROR
            decryptString(-128844476, -128867960, key) -> ToolWindowExtractorMode.MIRROR
            decryptString(-128844475, 128868938, key) -> ToolWindowExtractorMode.FALLBACK
            decryptString(-128844474, 128844973, key) -> ToolWindowExtractorMode.DISABLE
            else -> {
                val appSession = session.appSession
                if (appSession.isController) {
                    // Controller branch: an id whose extra condition fails moves on to the later
                    // branches and, unless one of them matches, gets PROJECTOR_STEALING.
                    when {
                        // This id never reaches the else branch: its registry flag only chooses
                        // between PROJECTOR_INSTANCING and PER_CLIENT.
                        id == decryptString(-128844473, 128856533, key) ->
                            if (Registry.`is`(decryptString(-128844472, -128864169, key)))
                                ToolWindowExtractorMode.PROJECTOR_INSTANCING
                            else
                                ToolWindowExtractorMode.PER_CLIENT

                        id == decryptString(-128844471, 128852592, key) &&
                                !Registry.`is`(decryptString(-128844470, 128864801, key))
                        -> ToolWindowExtractorMode.MIRROR

                        // This id maps to FALLBACK only when BackendDebuggerHost.useLuxDebugger
                        // returns false for this application session; otherwise the branch is
                        // skipped.
                        id == decryptString(-128844469, 128862776, key) &&
                                !BackendDebuggerHost.useLuxDebugger(appSession)
                        -> ToolWindowExtractorMode.FALLBACK

                        // As with the first controller id, the registry flag only chooses between
                        // two modes, here PROJECTOR_INSTANCING and FALLBACK.
                        id == decryptString(-128844468, -128868172, key) ->
                            if (Registry.`is`(decryptString(-128844467, 128857661, key)))
                                ToolWindowExtractorMode.PROJECTOR_INSTANCING
                            else
                                ToolWindowExtractorMode.FALLBACK

                        else -> ToolWindowExtractorMode.PROJECTOR_STEALING
                    }
                }
                else {
                    // Non-controller branch: unmatched ids become UNSUPPORTED, which
                    // getBackendToolWindowMode rewrites to DISABLE only when the project session
                    // is the controller.
                    when {
                        // Two separate id checks lead to MIRROR: the first only while its registry
                        // flag is on, the second unconditionally.
                        id == decryptString(-128844466, 128860715, key) &&
                                Registry.`is`(decryptString(-128844465, -128859380, key))
                        -> ToolWindowExtractorMode.MIRROR
                        id == decryptString(-128844464, 128860630, key)
                        -> ToolWindowExtractorMode.MIRROR

                        id == decryptString(-128844463, -128852823, key) -> ToolWindowExtractorMode.PER_CLIENT
                        id == decryptString(-128844462, 128869493, key) -> ToolWindowExtractorMode.PER_CLIENT
                        else -> ToolWindowExtractorMode.UNSUPPORTED
                    }
                }
            }
        }
    }

    /**
     * Reads a registry string of id=MODE pairs separated by semicolons. For example,
     * "a=MIRROR;b=FALLBACK" gives MIRROR for id "a". It returns null for an empty value or when no
     * pair yields a valid mode.
     */
    private fun getForcedMode(id: String): ToolWindowExtractorMode? {
        val key = 86740256894241L.toInt()
        val forcedMode = Registry.stringValue(decryptString(902595431, -902623391, key))
        if (forcedMode.isEmpty()) return null

        // Each pair runs in its own run block, so return@run skips a malformed pair without
        // leaving the loop, while the plain return inside leaves getForcedMode with the mode.
        forcedMode.split(';').forEach { pair ->
            run {
                // limit = 2 keeps any later '=' in the value, so "a=b=c" gives id "a" and value
                // "b=c", which valueOf then rejects; a pair with no '=' is skipped.
                val (pairId, pairValue) = pair.split('=', limit = 2).let {
                    if (it.size != 2) {
                        return@run
                    }
                    // Both parts are trimmed, so " a = MIRROR " matches id "a"; the mode name
                    // stays case-sensitive for valueOf.
                    it.take(2).map { s -> s.trim() }
                }
                if (id == pairId) {
                    try {
                        return ToolWindowExtractorMode.valueOf(pairValue)
                    } catch (e: IllegalArgumentException) {
                        // A bad mode name is only logged, and later pairs are still tried, so a
                        // duplicate id further on can still supply a mode.
                        Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns one of two bundle messages: one when PlatformUtils reports CLion or AppCode, the
     * other for every other product.
     */
    fun getSupportedToolWindowsList(): String {
        val key = 69573367859122L.toInt()
        return when {
            PlatformUtils.isCLion() || PlatformUtils.isAppCode() -> {
                SplitBackendBundle.message(decryptString(807348726, -807366618, key))
            }
            else -> {
                SplitBackendBundle.message(decryptString(807348729, -807361515, key))
            }
        }
    }

    // Splits a packed blob into length-prefixed segments and unmasks each segment.
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
        // The first segment's length comes from firstLength; each later segment's length is read
        // from the single char just before it.
        var count = start
        var length = firstLength
        var offset = 0
        while (true) {
            // substring throws if a declared length runs past the end of packed.
            val chars = packed.substring(offset, offset + length).toCharArray()
            for (i in chars.indices) {
                // Each char's XOR key is mask XORed with a salt that repeats every 7 positions,
                // counted from the start of its segment.
                val salt = when (i % 7) {
                    0 -> 99
                    1 -> 76
                    2 -> 18
                    3 -> 7
                    4 -> 55
                    5 -> 76
                    else -> 74
                }
                chars[i] = (chars[i].code xor (mask xor salt)).toChar()
            }
            // intern() makes equal decoded strings share one instance.
            target[count++] = String(chars).intern()
            offset += length
            // Stops once a segment reaches the end of packed and returns the next free index in
            // target, which init passes to the second call.
            if (offset >= packed.length) return count
            length = packed[offset].code
            offset++
        }
    }

    // Decodes a stored string lazily and caches the result.
    private fun decryptString(index: Int, seed: Int, methodKey: Int): String {
        // The slot is the low 16 bits of index XOR methodKey XOR a fixed mask, so the same index
        // lands on a different slot under another method's key.
        val slot = (index xor methodKey xor 0xffffae53.toInt()) and 0xffff
        var cached = decryptedStrings[slot]
        if (cached == null) {
            // A slot with no encoded entry fails here at !! with a NullPointerException.
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the first char selects a shift from cipherShift, which is then
            // subtracted from both starting keys.
            val shift = cipherShift(chars[0].code and 0xff)
            val mixed = seed xor methodKey
            // The even-position key starts from the low byte of seed XOR methodKey, and the
            // odd-position key from the next byte; adding 256 when negative keeps each in 0..255.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                // After decoding a char, its key is rotated right by 3 within one byte and XORed
                // with the decoded char, so each key depends on all earlier chars of the same
                // parity.
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            cached = String(chars).intern()
            // Once a slot is cached, later calls return that string without using seed again.
            decryptedStrings[slot] = cached
        }
        return cached
    }

    /**
     * Maps a byte value to a shift through a fixed table; any value not listed, which after
     * decryptString's masking can only be 255, gives 27.
     */
    private fun cipherShift(value: Int): Int {
        return when (value) {
            0 -> 72
            1 -> 137
            2 -> 41
            3 -> 244
            4 -> 78
            5 -> 28
            6 -> 146
            7 -> 201
            8 -> 193
            9 -> 5
            10 -> 33
            11 -> 4
            12 -> 118
            13 -> 210
            14 -> 183
            15 -> 168
            16 -> 103
            17 -> 29
            18 -> 64
            19 -> 87
            20 -> 86
            21 -> 235
            22 -> 223
            23 -> 247
            24 -> 196
            25 -> 90
            26 -> 164
            27 -> 232
            28 -> 192
            29 -> 47
            30 -> 57
            31 -> 101
            32 -> 3
            33 -> 82
            34 -> 252
            35 -> 226
            36 -> 83
            37 -> 20
            38 -> 124
            39 -> 245
            40 -> 35
            41 -> 142
            42 -> 218
            43 -> 131
            44 -> 150
            45 -> 61
            46 -> 67
            47 -> 148
            48 -> 102
            49 -> 152
            50 -> 13
            51 -> 136
            52 -> 0
            53 -> 231
            54 -> 84
            55 -> 110
            56 -> 251
            57 -> 162
            58 -> 18
            59 -> 234
            60 -> 97
            61 -> 156
            62 -> 133
            63 -> 211
            64 -> 182
            65 -> 73
            66 -> 16
            67 -> 42
            68 -> 134
            69 -> 230
            70 -> 7
            71 -> 191
            72 -> 23
            73 -> 119
            74 -> 65
            75 -> 228
            76 -> 161
            77 -> 50
            78 -> 187
            79 -> 107
            80 -> 109
            81 -> 135
            82 -> 34
            83 -> 179
            84 -> 138
            85 -> 194
            86 -> 95
            87 -> 10
            88 -> 203
            89 -> 140
            90 -> 8
            91 -> 139
            92 -> 221
            93 -> 11
            94 -> 132
            95 -> 17
            96 -> 105
            97 -> 68
            98 -> 130
            99 -> 14
            100 -> 37
            101 -> 166
            102 -> 75
            103 -> 149
            104 -> 215
            105 -> 254
            106 -> 189
            107 -> 202
            108 -> 222
            109 -> 63
            110 -> 186
            111 -> 219
            112 -> 9
            113 -> 45
            114 -> 94
            115 -> 126
            116 -> 145
            117 -> 31
            118 -> 227
            119 -> 242
            120 -> 36
            121 -> 176
            122 -> 172
            123 -> 116
            124 -> 209
            125 -> 143
            126 -> 171
            127 -> 91
            128 -> 60
            129 -> 212
            130 -> 205
            131 -> 114
            132 -> 25
            133 -> 229
            134 -> 144
            135 -> 71
            136 -> 160
            137 -> 1
            138 -> 169
            139 -> 26
            140 -> 99
            141 -> 77
            142 -> 127
            143 -> 153
            144 -> 151
            145 -> 24
            146 -> 52
            147 -> 15
            148 -> 224
            149 -> 250
            150 -> 240
            151 -> 19
            152 -> 206
            153 -> 213
            154 -> 163
            155 -> 46
            156 -> 246
            157 -> 157
            158 -> 96
            159 -> 236
            160 -> 44
            161 -> 49
            162 -> 22
            163 -> 74
            164 -> 175
            165 -> 54
            166 -> 216
            167 -> 111
            168 -> 217
            169 -> 195
            170 -> 6
            171 -> 141
            172 -> 62
            173 -> 121
            174 -> 255
            175 -> 180
            176 -> 239
            177 -> 174
            178 -> 69
            179 -> 167
            180 -> 108
            181 -> 58
            182 -> 248
            183 -> 241
            184 -> 115
            185 -> 199
            186 -> 190
            187 -> 125
            188 -> 48
            189 -> 21
            190 -> 30
            191 -> 100
            192 -> 184
            193 -> 76
            194 -> 104
            195 -> 238
            196 -> 177
            197 -> 129
            198 -> 158
            199 -> 85
            200 -> 147
            201 -> 39
            202 -> 155
            203 -> 233
            204 -> 2
            205 -> 79
            206 -> 165
            207 -> 208
            208 -> 173
            209 -> 66
            210 -> 32
            211 -> 225
            212 -> 51
            213 -> 197
            214 -> 181
            215 -> 159
            216 -> 122
            217 -> 88
            218 -> 70
            219 -> 80
            220 -> 249
            221 -> 117
            222 -> 59
            223 -> 98
            224 -> 113
            225 -> 53
            226 -> 12
            227 -> 220
            228 -> 56
            229 -> 154
            230 -> 243
            231 -> 55
            232 -> 188
            233 -> 43
            234 -> 81
            235 -> 207
            236 -> 106
            237 -> 123
            238 -> 93
            239 -> 112
            240 -> 170
            241 -> 38
            242 -> 198
            243 -> 120
            244 -> 128
            245 -> 204
            246 -> 200
            247 -> 89
            248 -> 92
            249 -> 185
            250 -> 214
            251 -> 40
            252 -> 237
            253 -> 178
            254 -> 253
            else -> 27
        }
    }
}
