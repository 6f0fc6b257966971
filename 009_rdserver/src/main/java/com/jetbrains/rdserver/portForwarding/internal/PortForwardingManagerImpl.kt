/*
 * Keeps the server's list of forwarded ports and decides whether a new port may join it. Port
 * creation runs on the event dispatch thread, first requires portForwardingEnabled to be true,
 * builds a ForwardedPortImpl and asks ForwardedPortValidator whether it clashes with the current
 * list; a non-null result is returned unchanged. Direct ports are added at once, while reverse
 * ports are added only after the controller client confirms over the protocol model. The
 * observable list is the shared state, read through forwardedPorts and the snapshot getters, and
 * removal marks a port invalid before dropping it. Log and error texts are produced at run time by
 * a cached, index-based string decoder in the companion.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.getApplication
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
  companion object {
    // Key bytes selected by the first character of an encoded string
    private val KEY_SUBSTITUTION = intArrayOf(
      68, 65, 88, 231, 208, 123, 189, 79, 204, 58, 145, 211, 175, 125, 5, 105,
      184, 82, 199, 191, 108, 13, 45, 142, 233, 53, 93, 89, 126, 131, 133, 2,
      23, 162, 9, 207, 49, 116, 252, 95, 80, 62, 97, 114, 143, 52, 10, 247,
      151, 84, 156, 57, 74, 132, 96, 212, 171, 24, 153, 110, 181, 223, 254, 20,
      121, 185, 226, 144, 167, 150, 190, 31, 147, 0, 33, 77, 32, 219, 83, 38,
      154, 18, 26, 228, 234, 242, 44, 221, 245, 174, 241, 109, 25, 73, 12, 98,
      103, 92, 250, 107, 37, 3, 249, 244, 224, 34, 7, 66, 8, 90, 176, 94,
      17, 159, 209, 238, 112, 86, 236, 81, 210, 136, 251, 16, 129, 64, 120, 36,
      192, 213, 203, 76, 59, 216, 71, 205, 48, 102, 55, 173, 137, 30, 146, 218,
      6, 128, 178, 43, 148, 177, 75, 165, 70, 240, 225, 115, 100, 39, 253, 255,
      220, 182, 206, 118, 163, 124, 50, 214, 21, 200, 51, 155, 201, 169, 47, 149,
      27, 158, 193, 243, 161, 11, 122, 1, 87, 180, 197, 246, 19, 130, 227, 248,
      139, 166, 106, 63, 222, 127, 78, 56, 22, 135, 119, 187, 170, 35, 198, 141,
      104, 117, 235, 15, 60, 202, 61, 69, 229, 183, 42, 217, 195, 239, 54, 46,
      179, 152, 134, 67, 14, 186, 85, 72, 101, 215, 111, 28, 188, 29, 196, 91,
      40, 230, 194, 160, 113, 4, 138, 140, 232, 168, 99, 157, 41, 172, 164, 237,
    )

    // Encoded string table; entries are decoded lazily by decryptString
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache parallel to encryptedStrings: a slot is filled the first time its index is requested
     * and is returned directly on every later call.
     */
    private val decryptedStrings = arrayOfNulls<String>(36)

    private val logger = logger<PortForwardingManagerImpl>()

    /**
     * Builds the 36-entry table by walking data in chunks, each decoded by decodeChunk with the
     * current chunk key. Position starts at -1 because every pass first skips one character, the
     * length character that follows the chunk just read. When the first run ends, a second run
     * with its own length and key is read once, and lastPart stops the loop after it.
     */
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(36)
      var count = 0
      var data = ""
      var chunkLength = 6
      var chunkKey = 83
      var position = -1
      var lastPart = false
      while (true) {
        position++
        table[count++] = decodeChunk(data.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        if (position < data.length) {
          // the character after a chunk holds the length of the next one
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        lastPart = true
        data = ""
        chunkLength = 47
        chunkKey = 105
        position = -1
      }
      return table
    }

    /**
     * XORs each character with chunkKey combined with a mask chosen by index modulo 7, so the
     * masks repeat every seven characters; the result is interned so equal decoded strings share
     * one instance.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 54
          1 -> 16
          2 -> 109
          3 -> 117
          4 -> 55
          5 -> 70
          else -> 45
        }
        chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    /**
     * Returns the decoded entry for an index derived from selector and seed, decoding it only on
     * first use. The first character, cut to a byte, picks a shift from KEY_SUBSTITUTION;
     * keyMaterial xor seed supplies two bytes, the low one for even positions and the next one for
     * odd positions, each lowered by the shift and wrapped into 0..255. After every character its
     * key is rotated right by 3 within a byte and xored with the character just decoded, so each
     * output character affects the next key on its side.
     */
    private fun decryptString(selector: Int, keyMaterial: Int, seed: Int): String {
      // The and 0xffff keeps the index non-negative; each selector and seed pair must land inside
      // 0..35, the size of both tables, or the array access throws.
      val index = (selector xor seed xor 0x5f01) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = KEY_SUBSTITUTION[chars[0].code and 0xff]
        val mixed = keyMaterial xor seed
        var evenKey = (mixed and 0xff) - shift
        // Example: a low byte of 10 with a shift of 68 gives -58, which wraps to 198.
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
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Gate read by assertPortForwardingEnabled; it starts false, so every create call throws
   * IllegalArgumentException until something sets it to true.
   */
  val portForwardingEnabled: Property<Boolean> = Property(false)

  /**
   * Only this class mutates the list; forwardedPorts hands out the same live instance under a
   * read-only type, not a copy.
   */
  private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()
  internal val forwardedPorts: IViewableList<ForwardedPortImpl>
    get() = mutableForwardedPortsList

  @Suppress("DeprecatedCallableAddReplaceWith")
  @Deprecated("Please use tryCreatePort() method instead.")
  protected fun createPort(
    portNumber: Int,
    labels: Set<String>,
    configuration: PortConfiguration,
    presentation: PortPresentation,
  ): ForwardedPort =
    when (val result = createDirectPort(portNumber, configuration, presentation, labels)) {
      is PortForwardingResult.Success -> result.port
      is PortForwardingResult.PortAlreadyForwarded -> {
        // The conflicting port is looked up on the side matching the new configuration: frontend
        // ports for per-client reversed forwarding, backend ports otherwise. single() expects
        // exactly one match and throws if there are none or several.
        val portsForSpecificAccess = if (isPerClientReversedForwardedPort(configuration))
          ForwardedPortsFilter.filterFrontendForwardedPorts(forwardedPorts, portNumber)
        else
          ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)

        throw PortAlreadyForwardedException(result.message, portsForSpecificAccess.single())
      }
      else -> error((result as PortForwardingResult.Error).message)
    }

  protected fun createDirectPort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    // Both checks run before any state is touched, so a call off the event dispatch thread or
    // while disabled leaves the list unchanged.
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val newForwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)

    // check port can be forwarded
    ForwardedPortValidator.validatePort(forwardedPorts.toList(), newForwardedPort)?.let {
      return it
    }

    // Port is free, add it to the list of forwarded ports
    logger.info("${decryptString(-510175636, 510165425, -510195350)}$portNumber${decryptString(-510175645, 510189889, -510195350)}${newForwardedPort.configuration::class.java.simpleName}${decryptString(-510175646, 510193632, -510195350)}${getMoniker(configuration)}${decryptString(-510175647, 510196070, -510195350)}$labels")
    // Adding to the viewable list notifies its subscribers, so listeners see the port before the
    // Success result is returned.
    mutableForwardedPortsList.add(newForwardedPort)
    logger.info("${decryptString(-510175648, 510187196, -510195350)}$portNumber")

    return PortForwardingResult.Success(newForwardedPort)
  }

  /**
   * Asks the controller client to confirm the forwarding; if it declines, returns [PortForwardingResult.DeclinedByUsers]
   */
  protected suspend fun createReversePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val newForwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)

    // check port can be forwarded
    ForwardedPortValidator.validatePort(forwardedPorts.toList(), newForwardedPort)?.let {
      return it
    }

    // ask if frontend agrees to share this local port
    val isAllowed = isForwardingConfirmed(portNumber)

    // A declined request leaves the list untouched and reports only the port number in
    // DeclinedByUsers.
    return if (isAllowed) {
      // add it to the list of forwarded ports
      mutableForwardedPortsList.add(newForwardedPort)
      logger.info("${decryptString(-1709380071, 1709378265, -1709395691)}$portNumber")
      PortForwardingResult.Success(newForwardedPort)
    } else {
      PortForwardingResult.DeclinedByUsers(portNumber)
    }
  }

  val isPortForwardingEnabled: Boolean
    get() = portForwardingEnabled.value

  @RequiresEdt
  fun removePort(port: ForwardedPort): Boolean {
    logger.info("${decryptString(-103632889, 103635826, -103616745)}${port.targetPortNumber}")
    // A port not in the list is left as it is and false is returned. The cast holds because only
    // createDirectPort and createReversePort add entries, both as ForwardedPortImpl; marking the
    // port invalid before removal means listeners reacting to the removal already see it invalid.
    return if (forwardedPorts.contains(port)) {
      (port as ForwardedPortImpl).setValid(false)
      mutableForwardedPortsList.remove(port)
    } else {
      // The guard skips decoding and concatenating the message when debug logging is off.
      if (logger.isDebugEnabled) {
        logger.debug("${decryptString(-103632892, -103628923, -103616745)}${port.targetPortNumber}${decryptString(-103632891, -103628160, -103616745)}", null)
      }
      false
    }
  }

  @RequiresEdt
  fun getPorts(label: String): List<ForwardedPort> {
    // Returns a new filtered list, so later changes to the forwarded ports do not appear in it; a
    // label carried by no port yields an empty list.
    return mutableForwardedPortsList.filter { p -> p.labels.contains(label) }
  }

  @RequiresEdt
  fun getPorts(): List<ForwardedPort> {
    return mutableForwardedPortsList.toList() // return just snapshot
  }

  @Deprecated("Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].",)
  @RequiresEdt
  fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
    // Only ports with the DIRECT direction and the given target number are returned.
    return ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(forwardedPorts, PortDirectionType.DIRECT, hostPortNumber)
  }

  private fun assertPortForwardingEnabled() {
    require(isPortForwardingEnabled) { decryptString(-128668196, 128653241, -128650552) }
  }

  /**
   * URL exposures are identified by their exposed URL and TCP forwardings by their type's text;
   * any other configuration throws IllegalStateException.
   */
  private fun getMoniker(configuration: PortConfiguration): String = when (configuration) {
    is PortConfiguration.UrlExposure -> configuration.exposedUrl
    is PortConfiguration.TcpForwarding -> configuration.type.toString()
    else -> error("${decryptString(-1434721331, -1434726451, -1434731302)}${configuration::class.java}")
  }

  /**
   * First checks the target number against PortForwardingConfiguration.validPortsRange. Then, by
   * configuration kind and isPerClient, global ports, or per-client TCP ports after their
   * preferred number is range-checked, must not already be forwarded on the backend side. Exposed
   * configurations that match no earlier branch pass without further checks; anything else throws
   * IllegalStateException.
   */
  private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    check(port.targetPortNumber in validPortsRange) { "${decryptString(621943670, 621941690, 621954144)}${port.targetPortNumber}${decryptString(621943673, 621944845, 621954144)}" }

    val configuration = port.configuration
    if (isGlobalForwardedPort(configuration) && !isPerClient) {
      assertPortNotForwarded(port.targetPortNumber)
    } else if (configuration is PerClientTcpForwardingConfigurationImpl && isPerClient) {
      assertPortNumber(configuration.attributes.preferredPortNumber)
      assertPortNotForwarded(port.targetPortNumber)
    } else if (configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient) {
      assertPortNumber(configuration.attributes.preferredPortNumber)
      assertPortNotForwarded(port.targetPortNumber)
    } else if (!isExposedPort(configuration)) {
      error("${decryptString(621943672, -621968499, 621954144)}${configuration.javaClass.name}")
    }
  }

  private fun assertPortNumber(portNumber: Int) {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    check(portNumber in validPortsRange) { "${decryptString(1784602632, 1784580353, 1784594195)}$portNumber" }
  }

  private fun assertPortNumberInRange(portNumber: Int) {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    check(portNumber in validPortsRange) { "${decryptString(415596023, 415584273, 415572717)}${PortForwardingConfiguration.validPortsRange}${decryptString(415596016, -415567789, 415572717)}$portNumber" }
  }

  /**
   * Only backend-side ports are searched, and the exception carries the first match.
   */
  private fun assertPortNotForwarded(portNumber: Int) {
    val portsForSpecificAccess = ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)
    if (portsForSpecificAccess.isNotEmpty()) throw PortAlreadyForwardedException(
      "${decryptString(-796336982, 796331288, -796359754)}$portNumber${decryptString(-796336983, -796351341, -796359754)}",
      portsForSpecificAccess.first()
    )
  }

  /**
   * Asks the controller client to confirm reverse forwarding of the given port.
   */
  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    // Without a controller session there is no one to ask, so the call throws
    // IllegalStateException instead of returning false.
    val controllerSession = getControllerSessionOrNull(getApplication())
      ?: error("${decryptString(-825588143, 825557599, -825566897)}$portNumber")
    val portForwardingModel = controllerSession.protocol.portForwardingModel


    // Suspends until the controller client answers the protocol call for this port number; its
    // Boolean reply is the confirmation.
    val isAllowed = portForwardingModel.askReverseForwardingConfirmation.startSuspending(portNumber)
    logger.info("${decryptString(-825588114, -825562478, -825566897)}$portNumber${decryptString(-825588113, -825577503, -825566897)}$isAllowed")

    return isAllowed
  }
}
