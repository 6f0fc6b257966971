/*
 * Sets up a thin-client session over an RD protocol connection and keeps it open until the calling
 * coroutine is cancelled. withConnection either runs the caller's action directly or, for a ready
 * host connection, goes through runWithLifetime. runWithLifetime resolves a session mapper and a
 * plugin service by reflection, builds one ClientSource per backend plugin, and binds the session
 * under an application user-data key for as long as a LifetimeDefinition lives. The bound service
 * receives a function that reads a URL from the connection certificate and builds
 * PluginFeatureFlags or DefaultFeatureFlags, whose license callbacks write back into the RD model.
 * Any exception raised once the lifetime exists, cancellation included, terminates it, and that
 * runs the unbinding step.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.remote.ActionSession
import com.intellij.ide.remote.TicketMapper.ClientSource
import com.intellij.ide.remote.host.DefaultFeatureFlags
import com.intellij.ide.remote.FeatureFlags
import com.intellij.ide.remote.host.PluginFeatureFlags
import com.intellij.ide.remote.PluginRemoteService
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.model.BackendPluginInfo
import com.intellij.platform.split.connection.model.HostConnection
import com.intellij.platform.split.connection.model.ProductInfo
import com.intellij.platform.split.connection.model.certificate.CertificateOids
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.certificate.CertificateExtensions
import com.jetbrains.thinclient.connection.errors.UnknownProductException
import com.jetbrains.thinclient.ui.DisconnectHelper
import java.lang.reflect.InvocationTargetException
import java.security.cert.X509Certificate
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.bouncycastle.asn1.ASN1ObjectIdentifier

object SessionBootstrap {

    /**
     * Built once in init: twelve slots in table order. decodeString turns an entry into a log
     * message and caches the result in decodedStrings at the same index.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazily filled cache that runs parallel to encodedStrings. A null slot means that entry has
     * not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    init {
        // Each blob holds length-prefixed chunks, masked per position with the blob's key
        val mask = intArrayOf(45, 82, 27, 89, 89, 126, 24)
        // Both blobs together must yield exactly twelve chunks. A thirteenth chunk would overflow
        // this array.
        val strings = arrayOfNulls<String>(12)
        var count = 0
        var blob = ""
        var blobLength = blob.length
        // The length of the first chunk comes from this constant. The length of each later chunk
        // comes from the character right after the previous chunk.
        var chunkLength = '/'.code
        var offset = -1
        // Each blob's chunks are XORed with this key, combined with the mask entry for each
        // character position.
        var blobKey = 7
        var lastBlob = false
        while (true) {
            offset++
            val chars = blob.substring(offset, offset + chunkLength).toCharArray()
            var position = 0
            do {
                // Each character is XORed with blobKey xor mask[position % 7], so the mask repeats
                // every seven characters. For example, position 9 uses mask[2].
                chars[position] = (chars[position].code xor (blobKey xor mask[position % 7])).toChar()
                position++
            } while (chars.size > position)
            // Chunks are stored in the order they are read across both blobs. decodeString relies
            // on that order when it computes an index.
            strings[count++] = String(chars).intern()
            offset += chunkLength
            // If characters remain, the character at offset is the next chunk's length. The loop
            // then goes on, and its offset++ skips over that length character.
            if (offset < blobLength) {
                chunkLength = blob[offset].code
                continue
            }
            // The loop ends only after the second blob is exhausted. The lastBlob flag ensures it
            // switches blobs exactly once.
            if (lastBlob) {
                break
            }
            // Switches to the second blob, with its own starting chunk length and key. Offset is
            // reset to -1 so that the increment lands on index 0.
            blob = ""
            blobLength = blob.length
            chunkLength = '\u000b'.code
            offset = -1
            blobKey = 58
            lastBlob = true
        }
        encodedStrings = strings
        decodedStrings = arrayOfNulls(12)
    }

    /**
     * Used only for debug messages. Their text comes from decodeString and is built only when
     * debug logging is enabled.
     */
    private val LOG = Logger.getInstance(SessionBootstrap::class.java)

    /**
     * Never returns normally (the return type is Nothing). It ends only by cancellation or by an
     * exception from the action or from session setup.
     */
    suspend fun withConnection(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Unit,
    ): Nothing {
        // Only a ready host connection gets the full session binding. Otherwise the action runs
        // without any session state, and the call stays suspended until cancelled.
        if (connection.connection.isReady()) {
            runWithLifetime(connection, action)
        } else {
            coroutineScope {
                action()
                awaitCancellation()
            }
        }
    }

    private suspend fun runWithLifetime(
        connection: ClientConnection,
        action: suspend CoroutineScope.() -> Unit,
    ): Nothing {
        // Each derived key below is this seed XORed with a constant. The same seed is also passed
        // to every ReflectionHelper lookup in this method.
        val seed = 25443244154121L
        val descriptorKey = seed xor 0x74b60e8c1bb8L
        val serviceKey = seed xor 0x2ed8f4d263e0L
        // Splits the 64-bit key into its top byte and its low 56 bits, and both parts are passed
        // as arguments. For example, 0x0102030405060708 gives a high byte of 0x01 and a low part
        // of 0x02030405060708.
        val serviceKeyHigh = (serviceKey ushr 56).toInt()
        val serviceKeyLow = serviceKey shl 8 ushr 8

        //initialize context
        val hostConnection = connection.connection
        val product = connection.productInfo
        // The product code goes to a reflectively resolved static method (invoked with a null
        // receiver). A null result means the product is not recognised.
        val descriptorArgs = ReflectionHelper.packArgs(descriptorKey, product.productCode)
        val descriptorMethod = ReflectionHelper.lookupMethod(-7401036106498621666L, seed)
        val idMapper = try {
            descriptorMethod.invoke(null, *descriptorArgs) as ActionSession?
        } catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper so callers see the real exception thrown by the
            // invoked method. Every reflective call in this object does the same.
            throw e.targetException
        } ?: throw UnknownProductException(product)
        val protocol = connection.protocol
        // Plugin sources are built before binding, and bindSession passes them into the session
        // factory.
        val clientPlugins = createSessionPlugins(protocol, product)
        val serviceArgs = ReflectionHelper.packArgs(serviceKeyHigh.toByte(), serviceKeyLow)
        val serviceMethod = ReflectionHelper.lookupMethod(-7406885893589461061L, seed)
        val pluginService = try {
            serviceMethod.invoke(null, *serviceArgs) as PluginRemoteService
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        val hostId = connection.connection.hostId

        // The key is read from a static field (get(null)). It is shared by the put in bindSession
        // and the remove in removeUserDataEntry, so both must use the same instance.
        val sessionKey: Key<Any> = ReflectionHelper.lookupField(-7407006727206223466L, seed).get(null) as Key<Any>

        //create common session hierarchy
        val sessionDefinition = LifetimeDefinition()
        // The try block always ends in awaitCancellation, so the catch is the only way out. This
        // guarantees the lifetime is terminated whenever the method exits.
        try {
            val sessionLifetime = sessionDefinition.lifetime
            //create protocol sub structures
            val featureFlags = sessionLifetime.bracketOrThrow(
                {
                    // This is the opening half of the bracket. The closing lambda is tied to
                    // sessionLifetime, so the binding is undone when sessionDefinition terminates.
                    // If bindSession throws, the failure propagates through bracketOrThrow.
                    bindSession(
                        sessionKey, connection, pluginService, hostConnection,
                        protocol, product, idMapper, clientPlugins
                    )
                },
                { removeUserDataEntry(pluginService, hostId, sessionKey) }
            )
            // Captures the caller's context so that the action runs in it again, inside the
            // Dispatchers.IO block.
            val callerContext = coroutineContext
            withContext(Dispatchers.IO) {
                withContext(callerContext) {
                    action()
                }
            }
            // Keeps the session bound after the action finishes. Only cancellation of this
            // coroutine leads to teardown.
            awaitCancellation()
        } catch (exception: Throwable) {
            // Terminating the definition runs the bracket's closing action (removeUserDataEntry)
            // before the exception is rethrown unchanged.
            sessionDefinition.terminate()
            throw exception
        }
    }

    /**
     * Picks the feature-flag implementation for a session. PluginFeatureFlags is used when the
     * product is plugin-based and one of its plugins has the expected code; in every other case,
     * DefaultFeatureFlags is used.
     */
    private fun createSession(
        protocol: IProtocol,
        product: ProductInfo,
        idMapper: ActionSession,
        backendPlugins: List<ClientSource>,
        flsUrl: String,
    ): FeatureFlags {
        val seed = 88794443382276L
        val codeKey = seed xor 0x44ecbbc72dd7L
        val pluginKey = seed xor 0x48fc11bb5f8aL
        val pluginKeyHigh = (pluginKey ushr 56).toInt()
        val pluginKeyLow = pluginKey shl 8 ushr 8
        val productKey = seed xor 0x3a6155e9d880L
        val productKeyHigh = (productKey ushr 56).toInt()
        val productKeyLow = productKey shl 8 ushr 8
        // Called with a project and a licensed flag. When the flag is false, or the host's license
        // check fails, the client is disconnected.
        val onLicenseChange: (Project, Boolean) -> Unit = { project, licensed ->
            forceDisconnectIfNeeded(protocol, project, licensed)
        }
        // Pushes each new LicensingFacade to the host as JSON through the RD model.
        val onFacadeChange: (Project, LicensingFacade) -> Unit = { project, facade ->
            setLicensingFacadeJson(protocol, project, facade)
        }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        // Already completed with the default project, so the flags never wait on it.
        val defaultProjectFuture = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
        if (product.isPluginBased) {
            // For every plugin examined, the expected code is fetched again through a static field
            // holder and a reflective instance call. firstOrNull stops at the first match, and an
            // empty plugin list gives null.
            val matchingPlugin = product.plugins.firstOrNull { plugin ->
                val code = plugin.code
                val holder = ReflectionHelper.lookupField(8810925264340506714L, seed).get(null)
                val args = ReflectionHelper.packArgs(codeKey)
                val method = ReflectionHelper.lookupMethod(9182904775888378279L, seed)
                val expectedCode = try {
                    method.invoke(holder, *args) as String
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                code == expectedCode
            }
            // A match short-circuits here. Non-plugin-based products and products with no match
            // both fall through to the default flags.
            if (matchingPlugin != null) {
                return PluginFeatureFlags(
                    pluginKeyHigh.toByte(), idMapper, product.productName, product.version,
                    backendPlugins, flsUrl, pluginKeyLow, defaultProjectFuture,
                    onLicenseChange, onFacadeChange, configDir
                )
            }
        }
        return DefaultFeatureFlags(
            idMapper, product.plugins, product.productName, product.version,
            productKeyHigh.toByte(), product.plugins, backendPlugins, flsUrl, productKeyLow,
            defaultProjectFuture, onLicenseChange, onFacadeChange, configDir
        )
    }

    /**
     * Builds exactly one ClientSource per entry in product.plugins, in the same order. An empty
     * plugin list gives an empty list.
     */
    private fun createSessionPlugins(
        protocol: IProtocol,
        product: ProductInfo,
    ): List<ClientSource> {
        val seed = 69434760635622L
        val result = ArrayList<ClientSource>()
        val idePlugins: List<BackendPluginInfo> = product.plugins
        for (plugin in idePlugins) {
            // The message prefix comes from the decoded string table. The lambda runs only when
            // debug logging is on, so decoding is deferred too.
            LOG.debug { "${decodeString(1975618110 + 6104, 1975618110 + 1011, seed.toInt())}${plugin.name}" }
            val pluginId = PluginId.getId(plugin.pluginId)
            // The Producer defers the host's plugin-enabled query until the ClientSource asks for
            // it. The query blocks the calling thread through loadBackendPlugins.
            val args = ReflectionHelper.packArgs(
                plugin.name, pluginId, plugin.code,
                plugin.version, plugin.pluginId, plugin.code,
                Producer { loadBackendPlugins(protocol, pluginId) }
            )
            // A static factory is resolved by id and seed and invoked with a null receiver. Its
            // result must be a ClientSource, or the cast below throws.
            val method = ReflectionHelper.lookupMethod(2352391209769672685L, seed)
            val sessionPlugin = try {
                method.invoke(null, *args)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            result.add(sessionPlugin as ClientSource)
        }
        // Logs the number of sources built, after a decoded prefix.
        LOG.debug { decodeString(1975618110 + 6105, 1975618110 + 24267, seed.toInt()) + result.size }
        return result
    }

    /**
     * Records the host id in application user data, then asks the plugin service to bind a session
     * for that host. The service returns the FeatureFlags for the session.
     */
    private fun bindSession(
        sessionKey: Key<Any>,
        connection: ClientConnection,
        pluginService: PluginRemoteService,
        handshake: HostConnection,
        protocol: IProtocol,
        product: ProductInfo,
        idMapper: ActionSession,
        sessionPlugins: List<ClientSource>,
    ): FeatureFlags {
        val seed = 122839020464810L
        val serviceKey = seed xor 0x7d0722352500L
        LOG.debug { decodeString(1339142190 + 48174, 1339142190 + 49714, seed.toInt()) }
        // This entry stays until removeUserDataEntry clears it when the session lifetime ends.
        application.putUserData(sessionKey, connection.connection.hostId)
        // Taken from handshake, which is the same connection.connection object passed in by
        // runWithLifetime. The id matches the one stored above.
        val hostId = handshake.hostId
        // Whenever the service applies this function, it gets a fresh FeatureFlags built from the
        // certificate. The argument must be a String, or the cast fails.
        val sessionProvider = Function { flsUrl: Any ->
            createSessionWithCertificate(
                protocol,
                product,
                idMapper,
                sessionPlugins,
                connection,
                flsUrl as String
            )
        }
        val args = ReflectionHelper.packArgs(hostId, serviceKey, sessionProvider)
        val method = ReflectionHelper.lookupMethod(-1231238721521851562L, seed)
        return try {
            // Invoked on the pluginService instance, with the host id, the derived key and the
            // provider as arguments.
            method.invoke(pluginService, *args) as FeatureFlags
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Reads the certificate extension found under the URL OID and builds the session flags from
     * that value. The URL therefore comes from the certificate, and the flsUrl argument is not
     * used.
     */
    private fun createSessionWithCertificate(
        protocol: IProtocol,
        product: ProductInfo,
        idMapper: ActionSession,
        sessionPlugins: List<ClientSource>,
        connection: ClientConnection,
        flsUrl: String,
    ): FeatureFlags {
        val seed = 85039385543449L
        val cert: X509Certificate = connection.certificate
        val identifier: ASN1ObjectIdentifier = CertificateOids.flsUrlOid()
        val args = ReflectionHelper.emptyArgs()
        // A zero-argument method resolved by id and seed is invoked on the OID object, and it must
        // return a String.
        val method = ReflectionHelper.lookupMethod(529898626498945130L, seed)
        val oid: String = try {
            method.invoke(identifier, *args) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // The string returned above is the OID looked up in the connection certificate.
        val certificateFlsUrl = CertificateExtensions.readExtension(cert, oid)
        return createSession(protocol, product, idMapper, sessionPlugins, certificateFlsUrl)
    }

    /**
     * The closing half of the session bracket. It asks the plugin service to release the host's
     * session, then clears the application key.
     */
    private fun removeUserDataEntry(
        pluginService: PluginRemoteService,
        hostId: String,
        key: Key<Any>,
    ) {
        val seed = 125200017825679L
        // The second argument is the seed XORed with a constant, the same pattern used for the
        // other derived keys.
        val args = ReflectionHelper.packArgs(hostId, seed xor 0x2cfdb6d9e835L)
        val method = ReflectionHelper.lookupMethod(-7220555978609343298L, seed)
        // If this call throws, the exception propagates, and the application user data below is
        // left in place.
        try {
            method.invoke(pluginService, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Clears the host id stored by bindSession under the same key.
        application.removeUserData(key)
    }

    /**
     * When licensed is false, the client disconnects without asking the host. When it is true, the
     * host's checkLicense result decides.
     */
    private fun forceDisconnectIfNeeded(protocol: IProtocol, project: Project, licensed: Boolean) {
        var accepted = licensed
        if (accepted) {
            // Blocks the calling thread on the RD call, while still responding to cancellation of
            // the surrounding job.
            accepted = runBlockingCancellable {
                protocol.codeWithMeUnattendedHostControlModel.checkLicense.sync(Unit)
            }
        }
        if (!accepted) {
            DisconnectHelper.forceDisconnect()
        }
    }

    /**
     * Converts the facade to JSON through a reflectively resolved zero-argument method, then sets
     * the host-visible property to that value.
     */
    private fun setLicensingFacadeJson(protocol: IProtocol, project: Project, facade: LicensingFacade) {
        val seed = 123802832104756L
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val args = ReflectionHelper.emptyArgs()
        val method = ReflectionHelper.lookupMethod(7597574884703312493L, seed)
        val json = try {
            method.invoke(facade, *args) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // The property is overwritten on each facade change.
        licensingFacadeJson.set(json)
    }

    // Decodes an entry of encodedStrings on first use and caches the result
    private fun decodeString(indexKey: Int, cipherKey: Int, methodKey: Int): String {
        val index = (indexKey xor methodKey xor 0xffff86f2.toInt()) and 0xffff
        if (decodedStrings[index] == null) {
            val charArray: CharArray = encodedStrings[index]!!.toCharArray()
            // The low byte of the first encoded character selects a value from a fixed 256-entry
            // table. That value offsets both starting keys.
            val tableKey = when (charArray[0].code and 255) {
                0 -> 102
                1 -> 130
                2 -> 35
                3 -> 196
                4 -> 5
                5 -> 59
                6 -> 122
                7 -> 252
                8 -> 69
                9 -> 191
                10 -> 94
                11 -> 98
                12 -> 18
                13 -> 207
                14 -> 171
                15 -> 50
                16 -> 86
                17 -> 29
                18 -> 110
                19 -> 89
                20 -> 131
                21 -> 175
                22 -> 167
                23 -> 123
                24 -> 136
                25 -> 60
                26 -> 17
                27 -> 247
                28 -> 128
                29 -> 53
                30 -> 85
                31 -> 209
                32 -> 61
                33 -> 192
                34 -> 73
                35 -> 178
                36 -> 218
                37 -> 104
                38 -> 8
                39 -> 215
                40 -> 97
                41 -> 230
                42 -> 132
                43 -> 36
                44 -> 47
                45 -> 96
                46 -> 227
                47 -> 6
                48 -> 181
                49 -> 103
                50 -> 121
                51 -> 81
                52 -> 144
                53 -> 140
                54 -> 225
                55 -> 180
                56 -> 45
                57 -> 217
                58 -> 146
                59 -> 106
                60 -> 80
                61 -> 170
                62 -> 4
                63 -> 159
                64 -> 37
                65 -> 189
                66 -> 142
                67 -> 213
                68 -> 220
                69 -> 236
                70 -> 9
                71 -> 160
                72 -> 235
                73 -> 42
                74 -> 186
                75 -> 48
                76 -> 161
                77 -> 251
                78 -> 2
                79 -> 188
                80 -> 23
                81 -> 248
                82 -> 26
                83 -> 214
                84 -> 194
                85 -> 3
                86 -> 70
                87 -> 74
                88 -> 183
                89 -> 234
                90 -> 254
                91 -> 124
                92 -> 79
                93 -> 152
                94 -> 83
                95 -> 129
                96 -> 205
                97 -> 238
                98 -> 30
                99 -> 148
                100 -> 62
                101 -> 63
                102 -> 75
                103 -> 134
                104 -> 105
                105 -> 16
                106 -> 224
                107 -> 163
                108 -> 179
                109 -> 99
                110 -> 210
                111 -> 126
                112 -> 117
                113 -> 212
                114 -> 66
                115 -> 109
                116 -> 21
                117 -> 177
                118 -> 135
                119 -> 19
                120 -> 11
                121 -> 27
                122 -> 243
                123 -> 90
                124 -> 24
                125 -> 116
                126 -> 32
                127 -> 241
                128 -> 187
                129 -> 22
                130 -> 87
                131 -> 190
                132 -> 14
                133 -> 221
                134 -> 158
                135 -> 39
                136 -> 168
                137 -> 10
                138 -> 78
                139 -> 164
                140 -> 203
                141 -> 255
                142 -> 76
                143 -> 245
                144 -> 240
                145 -> 184
                146 -> 206
                147 -> 174
                148 -> 15
                149 -> 100
                150 -> 108
                151 -> 1
                152 -> 169
                153 -> 204
                154 -> 46
                155 -> 153
                156 -> 208
                157 -> 113
                158 -> 28
                159 -> 119
                160 -> 198
                161 -> 67
                162 -> 133
                163 -> 68
                164 -> 195
                165 -> 244
                166 -> 91
                167 -> 185
                168 -> 176
                169 -> 44
                170 -> 93
                171 -> 202
                172 -> 54
                173 -> 147
                174 -> 242
                175 -> 239
                176 -> 31
                177 -> 172
                178 -> 219
                179 -> 65
                180 -> 149
                181 -> 7
                182 -> 229
                183 -> 33
                184 -> 34
                185 -> 127
                186 -> 137
                187 -> 77
                188 -> 173
                189 -> 141
                190 -> 200
                191 -> 223
                192 -> 138
                193 -> 71
                194 -> 58
                195 -> 43
                196 -> 226
                197 -> 56
                198 -> 156
                199 -> 182
                200 -> 41
                201 -> 52
                202 -> 25
                203 -> 150
                204 -> 246
                205 -> 216
                206 -> 101
                207 -> 88
                208 -> 111
                209 -> 40
                210 -> 13
                211 -> 250
                212 -> 125
                213 -> 157
                214 -> 233
                215 -> 118
                216 -> 72
                217 -> 143
                218 -> 145
                219 -> 228
                220 -> 92
                221 -> 199
                222 -> 115
                223 -> 155
                224 -> 162
                225 -> 55
                226 -> 154
                227 -> 38
                228 -> 222
                229 -> 20
                230 -> 201
                231 -> 49
                232 -> 51
                233 -> 197
                234 -> 237
                235 -> 211
                236 -> 139
                237 -> 82
                238 -> 107
                239 -> 165
                240 -> 84
                241 -> 57
                242 -> 112
                243 -> 95
                244 -> 232
                245 -> 151
                246 -> 0
                247 -> 166
                248 -> 253
                249 -> 64
                250 -> 193
                251 -> 114
                252 -> 12
                253 -> 249
                254 -> 120
                255 -> 231
                else -> 231
            }
            // The low byte of this XOR seeds the even-position key, and the second byte seeds the
            // odd-position key.
            val mixedKey = cipherKey xor methodKey
            // The subtraction wraps into the range 0..255. For example, a low byte of 0x05 and a
            // table value of 0x10 gives -11, which becomes 245.
            var evenKey = (mixedKey and 0xff) - tableKey
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixedKey and 0xffff) ushr 8) - tableKey
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions decode independently, each with its own running key.
            for (position in charArray.indices) {
                if (position % 2 == 0) {
                    charArray[position] = (charArray[position].code xor evenKey).toChar()
                    // The key rotates right by 3 within 8 bits and is XORed with the decoded
                    // character. For example, key 0x10 rotates to 0x202, XOR 'A' (0x41) gives
                    // 0x243, and masking with 0xff leaves 0x43.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor charArray[position].code) and 0xff
                } else {
                    charArray[position] = (charArray[position].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor charArray[position].code) and 0xff
                }
            }
            // Interned and cached, so later calls with the same index return the stored string
            // without decoding again.
            decodedStrings[index] = String(charArray).intern()
        }
        return decodedStrings[index]!!
    }

    /**
     * Asks the host over RD whether the plugin id is enabled, suspending until the reply arrives.
     */
    private suspend fun isPluginEnabled(protocol: IProtocol, pluginId: PluginId): Boolean {
        return protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.sync(pluginId.idString)
    }

    /**
     * A blocking bridge that lets the non-suspending Producer built in createSessionPlugins call
     * the suspending host query.
     */
    private fun loadBackendPlugins(protocol: IProtocol, pluginId: PluginId): Boolean {
        return runBlockingCancellable {
            isPluginEnabled(protocol, pluginId)
        }
    }
}
