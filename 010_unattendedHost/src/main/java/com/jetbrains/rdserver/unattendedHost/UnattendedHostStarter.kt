/*
 * Starts the IDE as an unattended remote-development host that keeps its GUI. premain and start
 * first run shared setup from UnattendedStarterUtil. openProjectIfNeeded then sends the launch
 * arguments through processExternalCommandLine instead of opening a project itself. That method
 * parses the arguments against cliOptions, starts unattended mode on a port and an optional bind
 * address, and logs and prints the join links. It then either postpones the welcome frame or opens
 * the given folder. Every message and option name comes from a companion table of encoded strings,
 * which decode expands on first use and caches by slot.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.getLifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.hosting.LuxHosting
import com.jetbrains.rdserver.ports.Defaults
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortConfig
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths
import java.util.concurrent.CancellationException

open class UnattendedHostStarter : IdeStarter() {

    companion object {
        /**
         * Holds 62 chunks that the init block fills once; decodedStrings has the same size and
         * caches the expanded text per slot, staying null until decode first asks for that slot.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * Reads two length-prefixed passes: each chunk's length is the char code just before it,
         * and the first pass starts with length 4 and key 6. The second pass restarts with a new
         * data string, key 66 and a first length of '+'.code. A total of more than 62 chunks would
         * overflow the table.
         */
        init {
            // unpack the encoded string table
            val table = arrayOfNulls<String>(62)
            var count = 0
            var data = ""
            var length = data.length
            var chunkLength = 4
            var offset = -1
            var key = 6
            var lastPart = false
            while (true) {
                // Moves past the length char; offset starts at -1, so the first chunk begins at 0.
                offset++
                table[count++] = decodeChunk(data.substring(offset, offset + chunkLength), key)
                offset += chunkLength
                if (offset < length) {
                    // The char right after a chunk gives the next chunk's length, so a chunk of
                    // length n followed by a char with code 7 makes the next read cover 7 chars.
                    chunkLength = data[offset].code
                    continue
                }
                // lastPart is set only after the first pass, so the loop stops at the end of the
                // second pass.
                if (lastPart) break
                data = ""
                length = data.length
                chunkLength = '+'.code
                offset = -1
                key = 66
                lastPart = true
            }
            encodedStrings = table
            decodedStrings = arrayOfNulls(62)
        }

        /**
         * Companion properties and init blocks run in source order, so this decode call depends on
         * the table-building init block above having run already.
         */
        @JvmField
        val cliPrefix: String = decode(-1231351756, -1231333633, 139050797559792L.toInt())

        @JvmField
        val canonicalCommandName: String = decode(-1231351755, 1231333691, 139050797559792L.toInt())

        @JvmStatic
        protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

        /**
         * Built once and used both for parsing in processExternalCommandLine and for the help text
         * on errors.
         */
        val cliOptions: Options = buildNoLobbyStarterCliOptions()

        /**
         * A relative path resolves against the JVM working directory, so "proj" becomes
         * "<cwd>/proj"; null passes through as null.
         */
        private fun ensureAbsolutePath(path: String?): String? {
            if (path == null) return null
            return Paths.get(path).toAbsolutePath().toString()
        }

        /**
         * XORs each char with key xor a mask that cycles every seven positions. For example, index
         * 8 uses mask 78 because 8 % 7 is 1. The result is interned.
         */
        private fun decodeChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            for (index in chars.indices) {
                val mask = when (index % 7) {
                    0 -> 62
                    1 -> 78
                    2 -> 89
                    3 -> 105
                    4 -> 23
                    5 -> 123
                    else -> 116
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
            }
            return String(chars).intern()
        }

        /**
         * Callers must choose index and seed so that this low-16-bit slot falls within 0..61, or
         * the array access throws.
         */
        private fun decode(index: Int, salt: Int, seed: Int): String {
            val slot = ((index xor seed) xor 0xfffffff8.toInt()) and 0xffff
            // Each slot is decoded only once; later calls return the cached, interned string.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first char selects a per-string shift from this fixed
                // 256-case table; any code above 254 falls to the else branch.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 1; 1 -> 138; 2 -> 125; 3 -> 78; 4 -> 246; 5 -> 46; 6 -> 215; 7 -> 116
                    8 -> 165; 9 -> 62; 10 -> 39; 11 -> 106; 12 -> 150; 13 -> 10; 14 -> 174; 15 -> 241
                    16 -> 76; 17 -> 212; 18 -> 17; 19 -> 203; 20 -> 221; 21 -> 69; 22 -> 129; 23 -> 253
                    24 -> 100; 25 -> 45; 26 -> 161; 27 -> 238; 28 -> 249; 29 -> 244; 30 -> 146; 31 -> 194
                    32 -> 181; 33 -> 35; 34 -> 8; 35 -> 168; 36 -> 184; 37 -> 21; 38 -> 131; 39 -> 182
                    40 -> 210; 41 -> 89; 42 -> 97; 43 -> 70; 44 -> 242; 45 -> 40; 46 -> 233; 47 -> 248
                    48 -> 60; 49 -> 71; 50 -> 58; 51 -> 85; 52 -> 247; 53 -> 102; 54 -> 206; 55 -> 196
                    56 -> 185; 57 -> 28; 58 -> 250; 59 -> 148; 60 -> 5; 61 -> 132; 62 -> 217; 63 -> 207
                    64 -> 230; 65 -> 29; 66 -> 108; 67 -> 231; 68 -> 243; 69 -> 4; 70 -> 82; 71 -> 193
                    72 -> 226; 73 -> 112; 74 -> 186; 75 -> 14; 76 -> 127; 77 -> 151; 78 -> 149; 79 -> 236
                    80 -> 169; 81 -> 72; 82 -> 224; 83 -> 43; 84 -> 9; 85 -> 222; 86 -> 232; 87 -> 180
                    88 -> 2; 89 -> 133; 90 -> 156; 91 -> 160; 92 -> 158; 93 -> 199; 94 -> 57; 95 -> 49
                    96 -> 88; 97 -> 192; 98 -> 159; 99 -> 74; 100 -> 191; 101 -> 30; 102 -> 121; 103 -> 157
                    104 -> 75; 105 -> 114; 106 -> 64; 107 -> 67; 108 -> 178; 109 -> 229; 110 -> 240; 111 -> 177
                    112 -> 209; 113 -> 25; 114 -> 123; 115 -> 51; 116 -> 50; 117 -> 218; 118 -> 80; 119 -> 198
                    120 -> 26; 121 -> 6; 122 -> 187; 123 -> 211; 124 -> 134; 125 -> 201; 126 -> 110; 127 -> 120
                    128 -> 38; 129 -> 136; 130 -> 170; 131 -> 87; 132 -> 122; 133 -> 84; 134 -> 95; 135 -> 32
                    136 -> 214; 137 -> 162; 138 -> 188; 139 -> 15; 140 -> 183; 141 -> 223; 142 -> 115; 143 -> 99
                    144 -> 63; 145 -> 86; 146 -> 19; 147 -> 172; 148 -> 153; 149 -> 163; 150 -> 37; 151 -> 47
                    152 -> 205; 153 -> 48; 154 -> 179; 155 -> 239; 156 -> 91; 157 -> 13; 158 -> 27; 159 -> 227
                    160 -> 141; 161 -> 255; 162 -> 103; 163 -> 11; 164 -> 119; 165 -> 142; 166 -> 52; 167 -> 225
                    168 -> 219; 169 -> 216; 170 -> 44; 171 -> 16; 172 -> 0; 173 -> 3; 174 -> 104; 175 -> 23
                    176 -> 111; 177 -> 139; 178 -> 53; 179 -> 190; 180 -> 101; 181 -> 124; 182 -> 81; 183 -> 73
                    184 -> 195; 185 -> 7; 186 -> 55; 187 -> 12; 188 -> 208; 189 -> 61; 190 -> 42; 191 -> 197
                    192 -> 33; 193 -> 252; 194 -> 171; 195 -> 228; 196 -> 90; 197 -> 176; 198 -> 31; 199 -> 144
                    200 -> 235; 201 -> 65; 202 -> 79; 203 -> 96; 204 -> 254; 205 -> 41; 206 -> 34; 207 -> 118
                    208 -> 200; 209 -> 117; 210 -> 189; 211 -> 145; 212 -> 164; 213 -> 173; 214 -> 83; 215 -> 105
                    216 -> 109; 217 -> 175; 218 -> 98; 219 -> 137; 220 -> 143; 221 -> 234; 222 -> 126; 223 -> 77
                    224 -> 166; 225 -> 56; 226 -> 59; 227 -> 68; 228 -> 251; 229 -> 36; 230 -> 54; 231 -> 204
                    232 -> 20; 233 -> 152; 234 -> 22; 235 -> 213; 236 -> 93; 237 -> 245; 238 -> 202; 239 -> 220
                    240 -> 147; 241 -> 130; 242 -> 155; 243 -> 128; 244 -> 113; 245 -> 167; 246 -> 135; 247 -> 140
                    248 -> 66; 249 -> 18; 250 -> 154; 251 -> 94; 252 -> 92; 253 -> 237; 254 -> 24
                    else -> 107
                }
                // The even and odd keys come from the low and second bytes of salt xor seed minus
                // the shift, wrapped into 0..255. For example, a low byte of 10 with shift 30
                // gives -20, which becomes 236.
                val mixed = salt xor seed
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Each parity keeps its own rolling key. After a char is decoded, the key is
                // rotated right by 3 within 8 bits and XORed with that decoded char. For example,
                // key 8 becomes 1 xor c. Each output char therefore depends on every earlier char
                // of the same parity.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

    /**
     * final, so no subclass can switch this starter to headless mode.
     */
    final override val isHeadless: Boolean
        get() = false

    /**
     * The shared unattended premain runs before the platform's own premain.
     */
    override fun premain(args: List<String>) {
        UnattendedStarterUtil.premain()
        super.premain(args)
    }

    override suspend fun start(args: List<String>) {
            val seed = 102482899299671L.toInt()
            // Only subclasses that override legacyCommandName get this warning; the message is two
            // decoded pieces around that name.
            if (legacyCommandName != null) {
                logger.warn(decode(-684709680 - -(-5666).toChar().code, -684709680 - -(-9286).toChar().code, seed)
                            + legacyCommandName
                            + decode(-684709680 - -(-5667).toChar().code, -684578610 + -(-8643).toChar().code, seed))
            }
            // Shared startup gets the subclass's defaultPort and the same cliOptions before the
            // platform start runs.
            UnattendedStarterUtil.start(defaultPort, args, cliOptions)
            super.start(args)
    }
    
    protected open val legacyCommandName: String?
        get() = null
    
    /**
     * Replaces normal project opening: processExternalCommandLine does unattended init and any
     * project opening, and the exit code decides whether the app keeps running.
     */
    override suspend fun openProjectIfNeeded(args: List<String>, app: Application, coroutineScope: CoroutineScope, publisher: AppLifecycleListener) {
        val seed = 38527280389182L.toInt()
        // appFrameCreated is reported to listeners inside a telemetry span.
        span(decode(-1423682340 + -(-3814).toChar().code, 1423682340 + (-4509).toChar().code, seed)) {
            publisher.appFrameCreated(args)
        }
        // Launched without waiting, so usage reporting does not hold up command-line handling.
        coroutineScope.launch {
            LifecycleUsageTriggerCollector.onIdeStart()
        }
        // currentDirectory is null here, so relative paths in args are made absolute against the
        // JVM working directory.
        val result = processExternalCommandLine(args, null)
        
        // Unattended init happens in processExternalCommandLine
        val tcpLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
        // The subclass hook runs only on success and receives the application lifetime together
        // with the direct TCP link.
        if (result.exitCode == 0) {
            onConnectionInitialized(application.getLifetime(), tcpLink)
        }
        // A result message, such as the error text from reportStartupException, goes to both the
        // log and stdout.
        result.message?.let {
            logger.info(it)
            println(it)
        }
        // Any nonzero exit code shuts the IDE down; invokeLater defers this to the event thread,
        // after the current startup code returns.
        if (result.exitCode != 0) {
            application.invokeLater {
                application.exit(true, true, false)
            }
        }
    }

    /**
     * Returning true lets the platform send later command-line invocations to
     * processExternalCommandLine as well.
     */
    override fun canProcessExternalCommandLine(): Boolean = true

    /**
     * Used when -p is absent; subclasses may override it.
     */
    open val defaultPort: PortConfig
        get() = Defaults.PORT
    
    /**
     * stringKey seeds the decoded strings and is also passed to ReflectiveCalls.findMethod further
     * down.
     */
    override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
        val stringKey = 54792410338168L
        val seed = stringKey.toInt()
        val parser = DefaultParser()
        val cli: CommandLine
        try {
            // A parse failure returns the help text with an error result rather than throwing.
            cli = parser.parse(cliOptions, args.toTypedArray())
        } catch (e: ParseException) {
            return printHelpAndExitWithError(decode(-1512547800 - -4702, 1512547800 + 9292, seed), cliOptions)
        }

        // The presence of this decoded option also ends with help output and an error result.
        if (cli.hasOption(decode(-1512547800 - -4703, 1512547800 + 1715, seed))) {
            return printHelpAndExitWithError(decode(-1512547800 - -4704, -1512547800 - 1752, seed), cliOptions)
        }

        logger.info(decode(-1512547800 - -4705, 1512547800 + 11373, seed))
        val unattendedModeManager = UnattendedModeManagerImpl.getInstance()

        // "-p 5990" gives FixedPort(5990). A non-numeric value throws NumberFormatException out of
        // this method, because this line sits outside every try block.
        val portNumber: PortConfig = cli.getOptionValue('p')?.let { FixedPort(it.toInt()) } ?: defaultPort
        // "-l" is resolved with InetAddress.getByName; an unresolvable name throws
        // UnknownHostException. A null host is passed on to initUnattendedMode.
        val host = cli.getOptionValue('l')?.let { InetAddress.getByName(it) }

        // Collects notices about SSH values that were detected or defaulted; prettyPrintLinks
        // shows them beside the links.
        val errors = mutableListOf<String>()

        // Returns the explicit option value with no error, or a detected value together with a
        // notice.
        val sshLinkHostOption = cli.getSshLinkHost()

        sshLinkHostOption.error?.let {
            errors.add(it)
        }

        val sshLinkUserOption = cli.getSshLinkUser()

        sshLinkUserOption.error?.let {
            errors.add(it)
        }

        // When the SSH port option is absent, a notice is recorded and 22 is used; a non-numeric
        // value throws NumberFormatException.
        val sshLinkPortOption = if (cli.getOptionValue(decode(-1512547800 - -4706, 1512547800 + 6225, seed))?.toInt() == null) {
            val wrongSshLinkPortMessage = decode(-1512547800 - -4707, 1512547800 + 20039, seed)
            logger.trace(wrongSshLinkPortMessage)

            errors.add(wrongSshLinkPortMessage)
            // default SSH port
            22
        } else {
            cli.getOptionValue(decode(-1512547800 - -4708, -1512547800 - 20296, seed))?.toInt()!!
        }

        // Positional argument 0 is not read here, 1 is the project folder and 2 is the join link.
        // With one or no positional arguments, or with the skip option, no project is opened.
        val skipProjectOpening = cli.hasOption(decode(-1512547800 - -4709, 1512547800 - 2860, seed)) || cli.args.size <= 1

        // More than three positional arguments makes error() throw IllegalStateException, which
        // nothing in this method catches.
        if (cli.args.size > 3) {
            error(decode(-1512547800 - -4710, 1512547800 - 9547, seed))
        }
        // Both positional values are made absolute, including the join link.
        val projectDirectory = ensureAbsolutePath(cli.args.getOrNull(1))
        val joinLink: String? = ensureAbsolutePath(cli.args.getOrNull(2))

        // The span is current while unattended mode starts and the links are built.
        val tracer = TelemetryManager.getTracer(RDCT)
        val span = tracer.spanBuilder(decode(-1512547800 - -4713, 1512547800 + 17743, seed)).startSpan()
        try {
            span.makeCurrent().use {
                val initUnattendedDetails = try {
                    // Failures here become an exit-code-3 result, not an exception. Returning from
                    // inside use closes the scope, and the finally block still ends the span.
                    unattendedModeManager.initUnattendedMode(host, portNumber)
                } catch (e: Throwable) {
                    return reportStartupException(e)
                }

                // The PID goes to stdout and to the log.
                val pid = ProcessHandle.current().pid()
                println(decode(-1512547800 - -4716, -1512547800 - 8137, seed) + pid)

                logger.info(decode(-1512547800 - -4717, 1512547800 - 1064, seed) + pid)
                logger.info(decode(-1512547800 - -4718, 1512547800 + 9071, seed) + initUnattendedDetails.address.second)
                // The literal "<hidden>" is logged in place of a value.
                logger.info(decode(-1512547800 - -4719, -1512547800 - -300, seed) + "<hidden>")

                // After initUnattendedMode succeeds, the direct link is expected to be non-null.
                val tcpUrl = unattendedModeManager.remoteDevDirectLink()!!
                logger.info(decode(-1512547800 - -4720, 1512547800 - 3547, seed) + tcpUrl)

                val home = PathManager.getHomePath()
                logger.info(decode(-1512547800 - -4722, 1512547800 + 9978, seed) + home)
                // Home path, project folder and the SSH host, port and user are combined into the
                // same parameters that produce both the HTTP and gateway URLs. Those URLs go to
                // the Lux host's openProjectCommand and are printed.
                if (projectDirectory != null) {
                    logger.info(decode(-1512547800 - -4723, 1512547800 + 13673, seed) + projectDirectory)

                    val details = SshLinkConnectionDetails(
                        home,
                        projectDirectory,
                        sshLinkHostOption.value,
                        sshLinkPortOption,
                        sshLinkUserOption.value
                    )
                    val httpUrl = RemoteDevProtocolUtil.createHttpUrl(details.toParams())

                    logger.info(decode(-1512547800 - -4724, 1512547800 + 12764, seed) + httpUrl)

                    val gatewayUrl = RemoteDevProtocolUtil.createGatewayUrl(details.toParams())
                    logger.info(decode(-1512547800 - -4725, 1512547800 + 4585, seed) + gatewayUrl)
                    LuxHosting.lux.host.openProjectCommand(httpUrl, gatewayUrl)

                    prettyPrintLinks(tcpUrl, httpUrl, gatewayUrl, errors)
                } else {
                    logger.info(decode(-1512547800 - -4726, -1512547800 - 17689, seed))

                    prettyPrintLinks(tcpUrl, null, null, errors)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown without marking the span as failed; any other throwable
            // sets ERROR on the span before it is rethrown.
            throw e
        } catch (e: Throwable) {
            span.setStatus(StatusCode.ERROR)
            throw e
        } finally {
            // Ends the span on every path, including the early return from the init failure.
            span.end()
        }

        try {
            // Looks up a method by two numeric ids and calls it statically with packed decoded
            // arguments. The string it returns is read by toBooleanWithNumerics, and only a true
            // result shows the dialog.
            val callArguments = ReflectiveCalls.packArguments(decode(-1512547800 - -4727, 1512547800 + 20117, seed))
            val method = ReflectiveCalls.findMethod(-7954133397735681496L, stringKey)
            val flagValue = try {
                method.invoke(null, *callArguments) as String?
            } catch (e: InvocationTargetException) {
                // The real cause is unwrapped so that the outer catch reports it instead of the
                // reflection wrapper.
                throw e.targetException
            }
            if (UnattendedModeManagerImpl.toBooleanWithNumerics(flagValue) == true) {
                // invokeAndWait blocks this coroutine until the modal dialog is closed on the
                // event thread.
                application.invokeAndWait {
                    val dialogSeed = 1218826373036L.toInt()
                    val options = arrayOf(decode(944359350 - 20298, -944359350 - -31901, dialogSeed))
                    MessagesService.getInstance().showMessageDialog(
                        project = null,
                        message = decode(944359350 - 20297, -944359350 - -(-29887).toChar().code, dialogSeed),
                        title = decode(944359350 - 20296, 944359350 - 22429, dialogSeed),
                        options = options,
                        icon = null,
                        doNotAskOption = null
                    )
                }
            }

            // When no project will be opened, the welcome frame is postponed on the event thread
            // and the method returns OK.
            if (skipProjectOpening || projectDirectory == null) {
                application.invokeLater {
                    LuxHostService.getInstance().postponeWelcomeFrameShowing()
                }
                return CliResult.OK
            }

            // Status renewal starts only on the path that opens a project.
            UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()
        
            val project = unattendedModeManager.openProject(projectDirectory)
            // The join link is stored on the project even when it is null.
            project.putUserData(UnattendedModeManagerImpl.UNATTENDED_HOST_PROJECT_LINK_KEY, joinLink)
            val projectName = project.basePath
            logger.info(decode(-1512547800 - -4728, 1512547800 - 7882, seed) + projectDirectory
                        + decode(-1512547800 - -4729, -1512547800 - 6141, seed) + projectName)
        } 
        catch (e: Throwable) {
            // Any failure in the flag check or in project opening becomes an exit-code-3 result.
            return reportStartupException(e)
        }
        return CliResult.OK
    }

    /**
     * Runs only after a successful command-line pass; the default does nothing.
     */
    protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {
        // do nothing by default
    }

    /**
     * An explicit option value wins and carries no notice. Otherwise, a successful detection
     * returns the detected address with a notice in the error slot. If detection throws, the
     * failure is logged, a decoded default is used and no notice is returned.
     */
    private fun CommandLine.getSshLinkHost() : OptionWithError {
        val seed = 69590554493983L.toInt()
        getOptionValue(decode(800575560 + 27514, -800575560 - 21368, seed))?.let { return OptionWithError(it) }

        var value: String? = null
        var error: String? = null
        try {
            value = getSshHostAddress()
            val message = decode(800575560 + 27513, 800575560 + 20749, seed) + value + decode(800575560 + 27512, 800575560 + 16473, seed)
            // the detection notice is passed back to the caller
            error = message
            logger.trace(message)
        } catch(e: IllegalStateException) {
            logger.warn(decode(800575560 + 27527, 800575560 + (-26497).toChar().code, seed) + e.message)
        } catch(e: Throwable) {
            logger.error(decode(800575560 + 27526, 800575560 + 30149, seed), e)
        }
        value = value ?: decode(800575560 + 27525, 800575560 + 25553, seed)
        return OptionWithError(value, error)
    }

    /**
     * Same pattern as getSshLinkHost, applied to the user name that getUserName detects.
     */
    private fun CommandLine.getSshLinkUser() : OptionWithError {
        val seed = 24815445624758L.toInt()
        getOptionValue(decode(875416530 - 4973, 875416530 + 8599, seed))?.let { return OptionWithError(it) }

        var value: String? = null
        var error: String? = null
        try {
            value = getUserName()
            val message = decode(875416530 - 4976, 875416530 - 6125, seed) + value + decode(875416530 - 4975, 875416530 - 16464, seed)
            // the detection notice is passed back to the caller
            error = message
            logger.trace(message)
        } catch(e: IllegalStateException) {
            logger.warn(decode(875416530 - 4978, -875416530 - 6521, seed) + e.message)
        } catch(e: Throwable) {
            logger.error(decode(875416530 - 4977, 875416530 - 2680, seed), e)
        }
        value = value ?: decode(875416530 - 4948, 875416530 + 7216, seed)
        return OptionWithError(value, error)
    }

    /**
     * ProcessCanceledException and ControlFlowException are logged without their stack trace,
     * while other throwables keep it; the branch order means the ProcessCanceledException message
     * wins if both types match.
     */
    private fun logStartupException(t: Throwable) {
        val seed = 88728077430853L.toInt()
        when (t) {
            is ProcessCanceledException -> logger.error(decode(1651875210 + (-3582).toChar().code, 1652006280 - (-5182).toChar().code, seed))
            is ControlFlowException -> {
                logger.error(decode(1651875210 + (-3579).toChar().code, -1652006280 - -(-13846).toChar().code, seed))
            }
            else -> logger.error(decode(1651875210 + (-3580).toChar().code, 1651875210 + (-5938).toChar().code, seed), t)
        }
    }

    /**
     * The message text is a decoded prefix, the exception message (the text "null" when it has
     * none) and the stack trace. It is printed to stderr between two decoded banner lines, logged,
     * and returned with exit code 3, which makes openProjectIfNeeded shut the app down.
     */
    private fun reportStartupException(e: Throwable): CliResult {
        val seed = 85332097905860L.toInt()
        val exceptionMessage = e.message
        val exceptionStackTrace = e.stackTraceToString()
        val message = decode(312339810 - 8794, -312339810 - -367, seed) + exceptionMessage +
                      decode(312339810 - 8793, 312339810 - 2334, seed) + exceptionStackTrace
        System.err.println(decode(312339810 - 8792, 312339810 + 2442, seed))
        System.err.println(message)
        System.err.println(decode(312339810 - 8791, -312339810 - -4091, seed))
        logStartupException(e)
        return CliResult(3, message)
    }
}
