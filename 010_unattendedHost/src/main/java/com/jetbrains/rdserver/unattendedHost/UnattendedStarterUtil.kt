/*
 * Brings up the unattended remote-development host: `premain` picks an early UI setting, and
 * `start` applies the base configuration, parses the host's command-line options and begins
 * listening. `premain` must run first, because it sets `needsToStoreNewUiInStart` and switches
 * `UnattendedModeManagerImpl` into unattended mode before `start` initializes that mode with the
 * parsed host and port. Text constants are resolved at runtime through `decryptString`, which
 * reads the table that `unpackStrings` fills when the object initializes. Platform calls are
 * located by numeric id through `ReflectiveCalls` and invoked statically with packed arguments.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.helpers.use
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.application
import com.intellij.util.Restarter
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortConfig
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import kotlin.io.path.exists

object UnattendedStarterUtil {
  // per-position masks used to unpack the encoded string table
  private val chunkMasks = intArrayOf(13, 29, 103, 125, 116, 1, 114)

  // key selected by the first character of an encoded string
  private val keyTable = intArrayOf(
    185, 48, 111, 142, 191, 92, 99, 115, 23, 108,
    18, 199, 149, 181, 235, 233, 3, 195, 249, 175,
    140, 41, 253, 14, 243, 35, 169, 217, 86, 171,
    8, 46, 67, 29, 198, 215, 12, 202, 136, 87,
    222, 173, 220, 118, 248, 251, 123, 214, 77, 31,
    244, 176, 4, 234, 94, 19, 65, 51, 156, 179,
    107, 180, 104, 129, 167, 126, 204, 211, 229, 166,
    11, 250, 193, 80, 162, 102, 22, 93, 40, 13,
    32, 161, 70, 236, 54, 56, 152, 113, 196, 132,
    208, 55, 47, 122, 231, 120, 52, 194, 117, 15,
    34, 68, 172, 226, 178, 57, 98, 183, 119, 241,
    155, 177, 206, 100, 10, 159, 73, 153, 72, 85,
    197, 255, 33, 50, 74, 49, 60, 75, 182, 37,
    186, 9, 114, 247, 25, 61, 168, 1, 69, 101,
    230, 76, 240, 58, 91, 201, 225, 213, 148, 96,
    66, 252, 130, 157, 165, 116, 38, 221, 26, 210,
    24, 103, 134, 36, 43, 141, 121, 7, 154, 242,
    28, 30, 144, 95, 109, 97, 190, 224, 81, 164,
    237, 5, 189, 219, 42, 139, 53, 133, 147, 112,
    205, 71, 64, 146, 223, 17, 2, 145, 88, 124,
    110, 232, 89, 105, 238, 128, 135, 239, 138, 192,
    6, 218, 20, 127, 0, 207, 254, 151, 188, 44,
    137, 187, 200, 212, 174, 78, 106, 84, 39, 150,
    227, 184, 160, 27, 125, 83, 203, 82, 158, 79,
    246, 45, 209, 228, 216, 62, 21, 63, 16, 163,
    59, 245, 90, 143, 131, 170,
  )

  /**
   * Filled by two successive `unpackStrings` calls; the second starts at the index the first
   * returned, so the two blobs share one 32-slot table.
   */
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(32).also { table ->
    val count = unpackStrings("", 97, 25, table, 0)
    unpackStrings("", 73, 4, table, count)
  }

  /**
   * Cache parallel to `encryptedStrings`: a slot is decoded once and later calls with the same
   * slot return the stored string.
   */
  private val decryptedStrings = arrayOfNulls<String>(32)

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  /**
   * Written by `premain` and read by `start`, so it is only meaningful when `premain` ran earlier
   * in the same process.
   */
  internal var needsToStoreNewUiInStart = false

  /**
   * Reads a value through a reflective call and parses it with numeric forms allowed. When no
   * value is parsed and a particular file is absent from the config directory, it falls back to
   * `true`. The UI setting is overridden for this session only when the result differs from the
   * current `ExperimentalUI.isNewUI()`.
   */
  internal fun premain() {
    val key = 12016092050769L
    // the target method is resolved by its id and invoked reflectively
    val callArgs = ReflectiveCalls.packArguments(
      decryptString(-1226421990 + -(-23702).toChar().code, 1226421990 + 26795, key.toInt()))
    val targetMethod = ReflectiveCalls.findMethod(-597845249931955199L, key)
    val rawValue = try {
      targetMethod.invoke(null, *callArgs) as String?
    }
    catch (e: InvocationTargetException) {
      // Rethrowing the wrapped exception lets callers see the invoked method's own failure instead
      // of the reflection wrapper.
      throw e.targetException
    }
    var newUi = UnattendedModeManagerImpl.toBooleanWithNumerics(rawValue)
    if (newUi != null) {
      logger.info(decryptString(-1226421990 + -(-23703).toChar().code, -1226421990 - 27806, key.toInt()) + newUi +
                  decryptString(-1226421990 + -(-23704).toChar().code, 1226421990 + (-32143).toChar().code, key.toInt()))
    }
    else if (!PathManager.getConfigDir()
        .resolve(decryptString(-1226421990 + -(-23705).toChar().code, 1226421990 + (-19593).toChar().code, key.toInt()))
        .exists()) {
      logger.info(decryptString(-1226421990 + -(-23707).toChar().code, 1226421990 + (-15723).toChar().code, key.toInt()))
      newUi = true
    }

    // A null result or one that matches the current UI leaves both the override and the flag
    // untouched.
    if (newUi != null && newUi != ExperimentalUI.isNewUI()) {
      NewUiValue.overrideNewUiForOneRemDevSession(newUi)
      needsToStoreNewUiInStart = true
    }

    // The UnattendedModeManagerImpl will be initialized in start() and actual data (ports etc.) for the mode will be set with that
    UnattendedModeManagerImpl.getInstance().setUnattendedMode(true)
  }

  /**
   * Logs once, then makes up to three static calls to the same method id, each with its own
   * argument pair. The first call happens only when `shouldTrustAllProjects` is set; the other two
   * are unconditional and run in order. An exception thrown inside any call is unwrapped and
   * aborts the remaining calls.
   */
  private fun setupInitialConfiguration() {
    val key = 11135263900897L
    logger.info(decryptString(-1586340210 - -(-2696).toChar().code, -1586340210 - -(-1223).toChar().code, key.toInt()))

    if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
      val trustArgs = ReflectiveCalls.packArguments(
        decryptString(-1586340210 - -(-2695).toChar().code, 1586340210 - (-3556).toChar().code, key.toInt()),
        decryptString(-1586340210 - -(-2694).toChar().code, 1586340210 - (-7512).toChar().code, key.toInt()))
      val trustMethod = ReflectiveCalls.findMethod(118681992616027224L, key)
      try {
        trustMethod.invoke(null, *trustArgs)
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    val firstArgs = ReflectiveCalls.packArguments(
      decryptString(-1586340210 - -(-2693).toChar().code, -1586340210 - -(-22009).toChar().code, key.toInt()),
      decryptString(-1586340210 - -(-2692).toChar().code, 1586340210 - (-15363).toChar().code, key.toInt()))
    val firstMethod = ReflectiveCalls.findMethod(118681992616027224L, key)
    try {
      firstMethod.invoke(null, *firstArgs)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    val secondArgs = ReflectiveCalls.packArguments(
      decryptString(-1586340210 - -(-2691).toChar().code, 1586340210 - (-7557).toChar().code, key.toInt()),
      decryptString(-1586340210 - -(-2690).toChar().code, 1586209140 + (-3317).toChar().code, key.toInt()))
    val secondMethod = ReflectiveCalls.findMethod(118681992616027224L, key)
    try {
      secondMethod.invoke(null, *secondArgs)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  /**
   * `stopAtNonOption = true` makes the parser stop at the first token it does not recognize and
   * return the rest untouched, so this returns whatever `-p`/`-l` parsing leaves behind.
   */
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    return DefaultParser().parse(buildCommonRemoteModeCliOptions(), args.toTypedArray(), true).args
  }


  /**
   * Applies the base configuration and path check before any option parsing, so a bad argument
   * fails only after those steps have run.
   */
  internal suspend fun start(defaultPort: PortConfig, args: List<String>, @Suppress("SameParameterValue") overrideOptionSet: Options? = null) {
    val key = 80981986301698L
    if (application.isHeadlessEnvironment) {
      IconManager.activate(null)
    }
    setupInitialConfiguration()

    CustomInstallPathHelper.checkPath()
    // Evaluates `NewUiValue.isNewUi()` on the EDT under any modality, only when `premain` overrode
    // the UI setting.
    if (needsToStoreNewUiInStart) {
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        NewUiValue.isNewUi()
      }
    }


    val options = overrideOptionSet ?: buildCommonRemoteModeCliOptions()
    // With a caller-supplied option set, `stopAtNonOption` is false, so an unknown option makes
    // `parse` throw instead of being skipped.
    val cli = DefaultParser().parse(options, args.toTypedArray(), overrideOptionSet == null)
    // A non-numeric `-p` value throws `NumberFormatException`; without `-p`, `defaultPort` is
    // used.
    val port = cli.getOptionValue('p')?.let { FixedPort(it.toInt()) } ?: defaultPort
    // `InetAddress.getByName` resolves a hostname or literal address and throws
    // `UnknownHostException` when it cannot.
    val listeningHost = cli.getOptionValue('l')?.let { InetAddress.getByName(it)}
    // The restart argument list begins with one fixed entry and then repeats each given `-l`/`-p`
    // value behind its own flag, so a restart through `Restarter` keeps the same host and port.
    val mainAppArgs = mutableListOf(decryptString(377874810 + (-24967).toChar().code, -377874810 + -(-10604).toChar().code, key.toInt())).apply {
      cli.getOptionValue('l')?.also {
        add(decryptString(377874810 + (-24968).toChar().code, 377874810 + (-21780).toChar().code, key.toInt()))
        add(it)
      }
      cli.getOptionValue('p')?.also {
        add(decryptString(377874810 + (-24969).toChar().code, 377874810 + (-23665).toChar().code, key.toInt()))
        add(it)
      }
    }
    Restarter.setMainAppArgs(mainAppArgs)

    val tracer = TelemetryManager.getTracer(RDCT)
    tracer.spanBuilder(decryptString(377874810 + (-24970).toChar().code, 377874810 + (-10457).toChar().code, key.toInt()))
      .use {
        UnattendedModeManagerImpl.getInstance().initUnattendedMode(listeningHost=listeningHost, port = port)
        val remoteDevProtocolUrl = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
        println(decryptString(377874810 + (-24965).toChar().code, -377874810 + -(-13424).toChar().code, key.toInt()) + remoteDevProtocolUrl)
        logger.info(decryptString(377874810 + (-24966).toChar().code, -377874810 + -(-2078).toChar().code, key.toInt()) + remoteDevProtocolUrl)
      }
  }

  /**
   * Defines `-p` and `-l`, each requiring one argument; `start` reads both by their short names.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 4405982815735L
    val options = Options()
    options.addOption(Option.builder("p")
                        .desc(decryptString(-653646090 - -3606, 653646090 - 1900, key.toInt()))
                        .hasArg()
                        .longOpt(decryptString(-653646090 - -3609, 653646090 - 3835, key.toInt()))
                        .argName(decryptString(-653646090 - -3607, 653646090 - 3688, key.toInt()))
                        .build())
    options.addOption(Option.builder("l")
                        .desc(decryptString(-653646090 - -3605, 653646090 + 307, key.toInt()))
                        .hasArg()
                        .longOpt(decryptString(-653646090 - -3604, 653646090 + 7660, key.toInt()))
                        .argName(decryptString(-653646090 - -3602, -653646090 - 1624, key.toInt()))
                        .build())
    return options
  }

  // Splits a packed blob into length-prefixed chunks and unmasks each one into the table
  private fun unpackStrings(packed: String, baseKey: Int, firstLength: Int, target: Array<String?>, start: Int): Int {
    // `count` continues from `start`, and the returned value is the next free table index.
    var count = start
    var length = firstLength
    // Starting at -1 makes the first increment land on 0. Later increments step over the one-char
    // length prefix, e.g. `firstLength` 3 reads chars 0..2, then reads the next chunk's length
    // from char 3 and its data from char 4.
    var offset = -1
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + length).toCharArray()
      for (j in chars.indices) {
        // The mask repeats every 7 characters: char j is XORed with `baseKey xor chunkMasks[j %
        // 7]`.
        chars[j] = (chars[j].code xor (baseKey xor chunkMasks[j % 7])).toChar()
      }
      target[count++] = String(chars).intern()
      offset += length
      if (offset >= packed.length) {
        return count
      }
      length = packed[offset].code
    }
  }

  // Decodes an encoded string constant on first use and caches it
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // The slot is the low 16 bits of `id xor key xor 0x50e1` and must fall below 32, or both array
    // reads throw `ArrayIndexOutOfBoundsException`.
    val slot = (id xor key xor 0x50e1) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char picks the shift subtracted from both starting keys.
      val shift = keyTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // Byte 0 of `seed xor key` seeds even positions and byte 1 seeds odd ones; a negative
      // difference wraps into 0..255, e.g. 10 − 200 = −190 becomes 66.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // `ushr 3 or shl 5` masked with `0xff` rotates the byte right by 3; XOR with the decoded
          // char chains each even position to the one before it.
          evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          // Odd positions keep their own chain, so changing one decoded char alters every later
          // char of the same parity.
          oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
        }
      }
      // Interned so repeated lookups of the slot share a single string instance.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
