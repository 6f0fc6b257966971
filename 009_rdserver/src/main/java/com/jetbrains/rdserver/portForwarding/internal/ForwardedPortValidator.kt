/*
 * Checks whether a ForwardedPort can be added next to an existing list of ports, returning a
 * PortForwardingResult for the first problem found or null when the port is acceptable.
 * validatePort picks a path from the port's configuration kind: direct kinds are checked against
 * backend ports, reversed per-client ports against frontend ports, and exposed ports only for
 * range. Both forwarding paths run the range, duplicate and cycle checks in that order and stop at
 * the first failure. Error and debug messages come from an encoded string table that is decoded on
 * first use and cached in decodedStrings.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult.CyclicForwardingError
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult.PortAlreadyForwarded
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult.PortOutOfValidRange
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

object ForwardedPortValidator {
  // substitution table for the first character of an encoded string
  private val decodeTable = intArrayOf(
    2, 198, 240, 68, 66, 121, 252, 112, 178, 54, 118, 179, 9, 131, 77, 53,
    15, 113, 220, 17, 132, 187, 219, 49, 141, 213, 182, 100, 108, 126, 52, 143,
    104, 40, 172, 87, 232, 166, 145, 65, 253, 155, 221, 0, 165, 161, 86, 24,
    110, 93, 11, 244, 23, 217, 128, 248, 83, 95, 18, 163, 39, 76, 88, 230,
    154, 190, 59, 70, 211, 74, 227, 236, 111, 82, 69, 109, 61, 150, 193, 50,
    170, 43, 159, 181, 158, 191, 249, 247, 140, 103, 20, 210, 144, 203, 85, 14,
    153, 124, 35, 180, 4, 215, 251, 81, 241, 71, 36, 207, 160, 46, 233, 25,
    33, 27, 199, 106, 13, 51, 37, 188, 28, 19, 250, 224, 30, 201, 177, 176,
    149, 226, 237, 57, 97, 55, 129, 196, 99, 171, 5, 107, 63, 1, 3, 7,
    73, 242, 192, 137, 92, 148, 254, 105, 8, 96, 60, 235, 119, 47, 56, 194,
    184, 136, 204, 197, 173, 146, 120, 223, 216, 175, 218, 214, 168, 167, 238, 89,
    162, 157, 200, 205, 229, 123, 169, 183, 79, 134, 186, 16, 78, 91, 206, 195,
    64, 34, 130, 185, 72, 209, 115, 239, 142, 243, 147, 225, 98, 48, 133, 12,
    21, 38, 234, 114, 102, 90, 22, 212, 127, 139, 228, 10, 174, 152, 58, 29,
    62, 122, 32, 6, 116, 45, 245, 101, 94, 246, 67, 31, 42, 208, 44, 202,
    222, 125, 26, 80, 255, 156, 41, 75, 231, 164, 117, 151, 138, 135, 189, 84
  )
  /**
   * Loaded once when the object is initialized; decodeString reads from it, and decodeString and
   * decodedStrings both have eight slots, so every decoded index must stay below 8.
   */
  private val encryptedStrings: Array<String?> = loadEncryptedStrings()
  private val decodedStrings = arrayOfNulls<String>(8)
  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

  /**
   * A null result means the port passed every check for its kind. A configuration that matches
   * none of the four predicates is a programming error, so error() throws IllegalStateException
   * with the configuration class name appended.
   */
  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    val key = 53480608728423L
    val configuration = port.configuration
    val result = when {
      isGlobalForwardedPort(configuration) -> validateDirectPort(ports, port)
      isPerClientDirectForwardedPort(configuration) -> validateDirectPort(ports, port)
      isPerClientReversedForwardedPort(configuration) -> validateReversePort(ports, port)
      isExposedPort(configuration) -> validateExposedPort(port)
      else -> error(decodeString(324005040 + 35087, 324005040 + 20238, key.toInt()) + configuration::class.simpleName)
    }

    // The message lambda builds the text, including a null result, only when debug logging is
    // enabled.
    logger.debug { decodeString(324005040 + 35086, -324005040 - 26267, key.toInt()) + result }

    return result
  }
  
  /**
   * Returns null when the number lies inside PortForwardingConfiguration.validPortsRange;
   * otherwise the error carries both the rejected number and the range so callers can report it.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    if (portNumber !in validPortsRange) {
      return PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    }
    return null
  }

  private fun validateDirectPort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val key = 122259322440857L
    // The require guards the dispatch in validatePort; calling this with a reversed or exposed
    // configuration throws IllegalArgumentException.
    require(isGlobalForwardedPort(forwardedPort.configuration) || isPerClientDirectForwardedPort(forwardedPort.configuration)) {
      decodeString(1216591740 + 17611, -1216591740 + 11492, key.toInt()) + forwardedPort.configuration.javaClass.simpleName
    }
    
    val targetPortNumber = forwardedPort.targetPortNumber
    val result = validatePortInRange(targetPortNumber)
    if (result != null) {
      return result
    }

    // Any backend port that ForwardedPortsFilter returns for this target number makes the new port
    // a duplicate. Because the range check ran first, an out-of-range duplicate is reported as out
    // of range, not as already forwarded.
    val toForward = ForwardedPortsFilter.filterBackendForwardedPorts(ports, targetPortNumber)
    if (toForward.isNotEmpty()) {
      return PortAlreadyForwarded(targetPortNumber)
    }

    // Reached only when no duplicate was found, so a cycle is the last possible rejection.
    if (isBackendCyclicForwarding(ports, targetPortNumber)) {
      return CyclicForwardingError(targetPortNumber)
    }

    return null
  }

  private fun validateReversePort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val key = 63291219971767L
    require(isPerClientReversedForwardedPort(forwardedPort.configuration)) {
      decodeString(-581950800 + 56248, -581950800 + 42557, key.toInt()) + forwardedPort.configuration.javaClass.simpleName
    }

    val portNumber = forwardedPort.targetPortNumber
    val result = validatePortInRange(portNumber)
    if (result != null) return result

    // Mirrors validateDirectPort, but looks for duplicates among frontend-forwarded ports because
    // a reversed port is opened on the other side.
    val toForward = ForwardedPortsFilter.filterFrontendForwardedPorts(ports, portNumber)
    if (toForward.isNotEmpty()) {
      return PortAlreadyForwarded(portNumber)
    }

    if (isFrontendCyclicForwarding(ports, portNumber)) {
      return CyclicForwardingError(portNumber)
    }

    return null
  }

  /**
   * Exposed ports are not compared with other ports, so only the range check applies.
   */
  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    val key = 54005256359403L
    require(isExposedPort(forwardedPort.configuration)) {
      decodeString(-337636320 + 59671, -337636320 + 39668, key.toInt()) + forwardedPort.configuration::class.simpleName
    }
    return validatePortInRange(forwardedPort.targetPortNumber)
  }

  private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    return isBackendCyclicForwarding(ports, portNumber) || isFrontendCyclicForwarding(ports, portNumber)
  }

  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    // Collects direct ports whose target equals portNumber and reversed ports whose counterpart
    // equals portNumber. Either list being empty means no pair can exist, which also skips the
    // nested loop.
    val directPortsToLocalhostPortId = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, portNumber)
    if (directPortsToLocalhostPortId.isEmpty()) {  // no direct ports with this target port
      return false
    }
    val reversedPortsToLocalhostPortId = 
      ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.REVERSED, portNumber)
    if (reversedPortsToLocalhostPortId.isEmpty()) { // no reversed ports with this counterpart port
      return false
    }
    
    // any direct and reversed port pair forming a cycle
    directPortsToLocalhostPortId.forEach { directPort ->
      reversedPortsToLocalhostPortId.forEach { reversedPort -> 
        if (isPortsCauseCyclicForwarding(directPort, reversedPort)) {
          return true
        }
      }
    }

    return false
  }

  /**
   * The mirror of isBackendCyclicForwarding: direct ports are matched by counterpart and reversed
   * ports by target. With the pair test below, a cycle again needs both ports to map portNumber to
   * itself.
   */
  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val directPortsToLocalhostPortId =
      ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.DIRECT, portNumber)
    if (directPortsToLocalhostPortId.isEmpty()) {
      return false
    }
    val reversedPortsToLocalhostPortId = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.REVERSED, portNumber)
    if (reversedPortsToLocalhostPortId.isEmpty()) {
      return false
    }

    directPortsToLocalhostPortId.forEach { directPort ->
      reversedPortsToLocalhostPortId.forEach { reversedPort ->
        if (isPortsCauseCyclicForwarding(directPort, reversedPort)) {
          return true
        }
      }
    }

    return false
  }

  /**
   * A pair forms a cycle when both target and counterpart numbers agree. Combined with the filters
   * above, both numbers equal the checked port: for 8080, a direct 8080→8080 and a reversed
   * 8080→8080 match, while a direct 8080→9090 does not.
   */
  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    if (directPort.targetPortNumber != reversePort.targetPortNumber) {
      return false
    }

    return directPort.counterpartPortNumber == reversePort.counterpartPortNumber
  }

  // Reads the encoded string entries; after the first entry of a blob,
  // the length of each entry is stored in the character before it
  private fun loadEncryptedStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(8)
    var count = 0
    var blob = ""
    var length = blob.length
    var partLength = 5
    var salt = 9
    var index = -1
    var lastBlob = false
    while (true) {
      // index starts at -1, so this step puts the first part at 0 and later steps move past the
      // length character read at the end of the previous part.
      index++
      strings[count++] = unmaskString(blob.substring(index, index + partLength), salt)
      index += partLength
      if (index < length) {
        partLength = blob[index].code
        continue
      }
      if (lastBlob) {
        break
      }
      blob = ""
      length = blob.length
      partLength = 'C'.code
      index = -1
      salt = 112
      lastBlob = true
    }
    return strings
  }

  /**
   * Each character is XORed with salt XOR a mask that repeats every seven positions, so position 7
   * reuses the mask of position 0. Interning shares equal results.
   */
  private fun unmaskString(part: String, salt: Int): String {
    val chars = part.toCharArray()
    for (i in chars.indices) {
      val mask = when (i % 7) {
        0 -> 116
        1 -> 4
        2 -> 82
        3 -> 44
        4 -> 17
        5 -> 44
        else -> 37
      }
      chars[i] = (chars[i].code xor (salt xor mask)).toChar()
    }
    return String(chars).intern()
  }

  // Decodes an entry of encryptedStrings once and caches it
  private fun decodeString(id: Int, salt: Int, key: Int): String {
    // The low 16 bits of the mixed id pick the slot. Each slot is decoded once, and later calls
    // return the cached string.
    val index = (id xor key xor 0xfffff0da.toInt()) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded character, reduced to one byte, selects a shift from decodeTable that
      // offsets both running keys.
      val shift = decodeTable[chars[0].code and 0xff]
      val mixed = salt xor key
      // Subtracting the shift can go negative, so 256 is added to keep the key in 0..255; for
      // example, a low byte of 10 with shift 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key starts from the second byte of salt XOR key, wrapped into 0..255 the
      // same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and then mixed with the character
          // just decoded, so each output depends on all earlier characters at the same parity; a
          // key of 1 rotates to 32 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning lets repeated decodes of equal text share one instance.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
