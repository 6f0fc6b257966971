/*
 * Backs the connection configuration widget with reactive properties: two ping-delay entries,
 * three connection-setting durations, and read-only texts for ping times, link state and transport
 * speed. Each duration entry is loaded from the persisted widget state when the model is built,
 * and every later edit is written back to that state. The direct ping delay goes to the current
 * client's session and is reapplied to sessions that connect while the widget is enabled. The UI
 * ping delay goes to a separate delay processor. The enabled flag is mirrored both ways with the
 * widget service, and callers start the message-bus subscription and the stats poller, each with
 * its own lifetime.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.currentSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.config.settings.ConnectionSettings
import com.intellij.platform.split.connection.transport.HandshakeState
import com.intellij.platform.split.connection.transport.wire.storage.WireStorage
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.widget.WireStatsPresentationUtil
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.util.application
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

/**
 * Subclasses supply the persisted state, the wire storage and the ping sources. All of these are
 * read while this base class is being constructed, so their implementations must not depend on
 * subclass fields that are assigned later.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
  protected val lifetime: Lifetime,
  private val project: Project,
) {
  abstract val componentState: ConnectionConfigurationWidgetState

  /**
   * Starts from the service flag. The advise in init writes changes back to the service, and
   * subscribeOnProxyState sets it from bus events.
   */
  val enabledProperty: IProperty<Boolean> = Property(service<ConnectionConfigurationWidgetService>().isEnabled)

  /**
   * Turns a millisecond count into text. For example, 1500 takes the seconds branch with 1.5
   * formatted and padded to five characters, and 250 becomes " 250" followed by a suffix.
   */
  val pingsDirectProperty: IPropertyView<String> = getDirectPings(project).mapIntoUiProperty(lifetime, ::delayPresentation)

  val pingUiProperty: IPropertyView<String> = getUiPings(project).mapIntoUiProperty(lifetime, ::delayPresentation)

  /**
   * Holds the delay after toTransportDelay has been applied. Both advise blocks in init read it,
   * so the same value reaches the current session and any session that later connects.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)
  /**
   * When toKotlinDurationOrNull yields null for an entry, the change is dropped and the previous
   * delay stays in effect.
   */
  val delayPingDirectProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(lifetime,
                                                                                                                   nameKey = decryptString(1132531804, -1132532873, 121984528584334L.toInt()),
                                                                                                                   timeUnit = DurationUnit.MILLISECONDS,
                                                                                                                   onChanged = { entryValue ->
                                                                                                                     entryValue.toKotlinDurationOrNull()
                                                                                                                       ?.let { onDirectPingDelayChanged(it) }
                                                                                                                   })

  /**
   * Unlike the direct delay, this value bypasses the session and is handed to
   * uiThreadDelayProcessor.
   */
  val delayPingUiProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(lifetime,
                                                                                                               nameKey = decryptString(1132531807, 1132557079, 121984528584334L.toInt()),
                                                                                                               timeUnit = DurationUnit.MILLISECONDS,
                                                                                                               onChanged = { entryValue ->
                                                                                                                 entryValue.toKotlinDurationOrNull()
                                                                                                                   ?.let { onUiPingDelayChanged(it) }
                                                                                                               })

  /**
   * Kept apart from the connection settings so that both groups can be reset together through
   * _allConfigProperties.
   */
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>> = arrayOf(delayPingDirectProperty, delayPingUiProperty)

  /**
   * Although it is declared lazy, the array initializer below reads it, so it is created during
   * construction. Edits write straight into the global connection settings.
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime,
                                                     nameKey = ConnectionSettings.settings.connectionIdleTimeoutKey(),
                                                     timeUnit = null,
                                                     onChanged = { entryValue ->
                                                       entryValue.toKotlinDurationOrNull()
                                                         ?.let { ConnectionSettings.settings.connectionIdleTimeout = it }
                                                     })
  }

  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime,
                                                     nameKey = ConnectionSettings.settings.pingsIntervalKey(),
                                                     timeUnit = null,
                                                     onChanged = { entryValue ->
                                                       entryValue.toKotlinDurationOrNull()
                                                         ?.let { ConnectionSettings.settings.pingsInterval = it }
                                                     })
  }

  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime,
                                                     nameKey = ConnectionSettings.settings.transportLifetimeTerminationDelayKey(),
                                                     timeUnit = null,
                                                     onChanged = { entryValue ->
                                                       entryValue.toKotlinDurationOrNull()
                                                         ?.let { ConnectionSettings.settings.transportLifetimeTerminationDelay = it }
                                                     })
  }

  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>> = arrayOf(connectionIdleTimeoutProperty,
                                                                                        pingsIntervalProperty,
                                                                                        transportLifetimeTerminationDelayProperty)

  /**
   * Open so subclasses can expose a longer list. Only the five base properties are loaded from and
   * saved to componentState, so any extra entries need their own persistence.
   */
  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _connectionConfigProperties

  /**
   * Rebuilt on every read, so resetConfiguration always sees the current override of
   * connectionConfigProperties.
   */
  private val _allConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _pingDelayProperties + connectionConfigProperties

  /**
   * Assigned in init after the wire setup and before the persisted values are applied and the
   * processor loop is launched.
   */
  private val uiThreadDelayProcessor: ConnectionWidgetDelayableUiProcessor

  abstract fun getUiPings(project: Project): IPropertyView<Int>
  abstract fun getDirectPings(project: Project): IPropertyView<Int>
  abstract val wireStorage: WireStorage

  val transportSpeedStateProperty: IProperty<String> = Property("")
  val wireConnectionStateProperty: IPropertyView<String>

  /**
   * Initialization runs in this order: resolve the link, create the delay processor, load the
   * persisted values, subscribe to edits, start the processor, and then wire up the enabled flag
   * and the direct delay.
   */
  init {
    // With no entry for the current client, an error is logged, the state text is fixed at
    // NO_LINK, and no connection listeners are registered on any entry.
    val linkCurrentSession = wireStorage.getEntry(application.currentSession.clientId)
    if (linkCurrentSession == null) {
      logger.error(decryptString(1132531806, 1132540404, 121984528584334L.toInt()))
      wireConnectionStateProperty = Property(HandshakeState.NO_LINK.toString())
    }
    else {
      // On each change to connected, the stored direct delay is reapplied to that entry's session,
      // so a reconnect keeps the configured delay. Nothing happens while the widget is disabled or
      // when no session exists yet.
      wireStorage.getAllEntries().forEach { wireEntry ->
        wireEntry.link.status.connected.advise(lifetime) { connected ->
          if (!connected) return@advise
          if (!service<ConnectionConfigurationWidgetService>().isEnabled) return@advise // Only if enabled
          val session = wireEntry.link.status.session
          if (session == null) return@advise
          session.pingDelay.setDelay(delayPingDirectOneSideProperty.value)
        }
      }

      // Follows the current client's link state and converts it to text on the UI side.
      wireConnectionStateProperty = linkCurrentSession.link.status.connectionState.mapIntoUiProperty(lifetime) { it.toString() }
    }

    uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

    applyValuesFromState()
    subscribeStateOnPropertiesChange()

    uiThreadDelayProcessor.launchUiDelaysProcessor()

    enabledProperty.adviseNotNull(lifetime) { state ->
      service<ConnectionConfigurationWidgetService>().isEnabled = state
    }

    // The session is looked up again on every change rather than cached. With no session the
    // change is only logged, and while the widget is disabled it is not applied.
    delayPingDirectOneSideProperty.advise(lifetime) { timeMs ->
      val wireEntry = wireStorage.getSession(application.currentSession.clientId)
      if (wireEntry == null) {
        logger.info(decryptString(1450189371, -1450180929, 118153100115188L.toInt()))
        return@advise
      }
      val connectionProxyService = service<ConnectionConfigurationWidgetService>()
      if (connectionProxyService.isEnabled) {
        wireEntry.pingDelay.setDelay(timeMs)
      }
    }
  }

  /**
   * Mirrors bus notifications into enabledProperty until the given lifetime ends. Through the
   * advise in init, each notification also updates the service flag.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    subscribe(application.messageBus, lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener {
      private val impl = decodeXor("", 89, intArrayOf(114, 94, 5, 112, 68, 21, 18))
      override fun onStateChanged(state: Boolean) {
        // The message is built only when trace logging is on.
        if (logger.isTraceEnabled) {
          logger.trace(impl.plus(state).plus(""))
        }
        enabledProperty.set(state)
      }
    })
  }

  /**
   * Polls the registered wires about twice a second. The text is computed and set inside a UI
   * child job, and the loop ends when the lifetime cancels the coroutine, which makes isActive
   * false.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (isActive) {
        launchChildOnUi {
          transportSpeedStateProperty.set(WireStatsPresentationUtil.getWireStatsPresentableText(WireStatsRegistryService.getInstance().registeredWires))
        }
        delay(500)
      }
    }
  }

  /**
   * Covers both ping delays and every entry in connectionConfigProperties, and skips entries that
   * already hold their default.
   */
  open fun resetConfiguration() {
    _allConfigProperties.forEach { property ->
      if (!property.isDefault()) {
        property.reset()
      }
    }
  }

  /**
   * Copies the stored number and unit into each property. For example, a stored 250 becomes the
   * text "250".
   */
  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
    delayPingUiProperty.applyStateProperty(componentState.delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
  }

  /**
   * Registered after applyValuesFromState. From then on, each edit overwrites the stored number
   * and unit.
   */
  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, componentState.connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, componentState.transportLifetimeTerminationDelay)
  }

  private fun onDirectPingDelayChanged(value: Duration) {
    delayPingDirectOneSideProperty.set(toTransportDelay(value))
  }

  private fun onUiPingDelayChanged(value: Duration) {
    uiThreadDelayProcessor.setDelay(value)
  }

  /**
   * The format strings are table entries. Values of 1000 ms or more are shown in seconds with a
   * five-character width, and smaller values as a right-aligned four-character millisecond count.
   */
  private fun delayPresentation(valueMs: Int): String {
    return if (valueMs >= 1000) {
      decryptString(2063449553, -2063441521, 37084979143437L.toInt())
        .format(valueMs / 1000.0).padStart(5, ' ') + decryptString(2063449559, 2063461927, 37084979143437L.toInt())
    }
    else {
      "$valueMs".padStart(4, ' ') + decryptString(2063449552, -2063437180, 37084979143437L.toInt())
    }
  }

  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(lifetime: Lifetime,
                                                                             stateProperty: ConnectionConfigDurationStateProperty) {
    subscribeOnChange(lifetime) { propertyValue ->
      val durationNumber = propertyValue.value.toLongOrNull() ?: 0L
      stateProperty.value = durationNumber
      stateProperty.unit = propertyValue.unit
    }
  }

  /**
   * Besides the string table, the companion holds the shared logger and the unit list offered by
   * the widget.
   */
  companion object {
    // Per-string seed chosen by the first character of an encrypted entry
    private val decryptionKeys: IntArray = intArrayOf(
      19, 192, 213, 200, 101, 51, 169, 79, 57, 250,
      186, 36, 89, 229, 233, 61, 50, 60, 238, 54,
      151, 49, 55, 244, 70, 44, 212, 99, 139, 237,
      137, 53, 13, 235, 220, 103, 62, 146, 1, 33,
      20, 41, 208, 118, 68, 35, 153, 159, 209, 211,
      224, 182, 218, 0, 132, 249, 236, 115, 243, 111,
      28, 195, 172, 185, 14, 6, 177, 141, 104, 183,
      157, 71, 180, 188, 122, 32, 66, 18, 81, 47,
      145, 59, 106, 125, 105, 231, 165, 240, 86, 255,
      116, 193, 12, 154, 223, 247, 204, 201, 34, 90,
      221, 114, 124, 254, 84, 140, 109, 203, 241, 175,
      5, 216, 56, 150, 110, 226, 43, 95, 48, 45,
      37, 131, 67, 127, 227, 134, 228, 26, 239, 119,
      194, 94, 27, 142, 148, 39, 162, 7, 215, 80,
      144, 166, 107, 3, 222, 143, 197, 74, 15, 252,
      178, 24, 65, 217, 196, 64, 171, 78, 46, 160,
      130, 155, 9, 232, 102, 87, 173, 129, 11, 93,
      63, 77, 156, 176, 85, 181, 58, 136, 210, 174,
      199, 69, 202, 219, 25, 164, 242, 23, 205, 133,
      88, 251, 121, 163, 128, 112, 161, 96, 206, 8,
      82, 135, 187, 42, 100, 10, 198, 147, 83, 22,
      91, 245, 40, 253, 158, 123, 31, 108, 246, 16,
      189, 149, 92, 117, 113, 21, 97, 17, 168, 30,
      38, 190, 214, 2, 152, 98, 72, 138, 75, 120,
      52, 29, 126, 76, 170, 234, 191, 248, 4, 73,
      184, 167, 207, 225, 179, 230,
    )

    /**
     * Filled once, when the companion is initialized. decryptString reads entries from it by slot.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache of decoded results, indexed by the same slot as encryptedStrings. It has the same
     * size, 27.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(27)

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    /**
     * Leaves MILLISECONDS, SECONDS, MINUTES, HOURS and DAYS, in enum order, so sub-millisecond
     * units cannot be chosen.
     */
    val durationUnitValues: List<DurationUnit> = DurationUnit.entries.filter {
      when (it) {
        DurationUnit.NANOSECONDS,
        DurationUnit.MICROSECONDS,
          -> false
        else -> true
      }
    }

    /**
     * Each character is XORed with the key combined with a mask entry that repeats every 7
     * characters. For example, index 8 uses mask[1]. The result is interned.
     */
    private fun decodeXor(text: String, key: Int, mask: IntArray): String {
      val chars = text.toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (key xor mask[index % 7])).toChar()
      }
      return String(chars).intern()
    }

    // Each blob holds length-prefixed entries; only the first entry's length is given separately
    private fun decodeStringTable(): Array<String?> {
      val mask = intArrayOf(28, 1, 111, 97, 70, 14, 5)
      val strings = arrayOfNulls<String>(27)
      var count = 0
      // Slots are filled in order across both blobs, and each blob has its own key but shares the
      // mask. With a first length of 8, characters 0 to 7 form the first entry, the code of
      // character 8 gives the next length, and reading resumes at character 9.
      for ((blob, firstLength, key) in listOf(Triple("", 8, 105), Triple("", 13, 32))) {
        var length = firstLength
        var start = 0
        while (true) {
          strings[count++] = decodeXor(blob.substring(start, start + length), key, mask)
          start += length
          if (start >= blob.length) break
          length = blob[start].code
          start++
        }
      }
      return strings
    }

    // Decrypts a table entry on first use and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept. The slot must land on one of the 27 filled entries, or the
      // array access or the non-null assertion throws.
      val slot = (index xor key xor 0xffff9ed7.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first character picks the shift, which is subtracted from both
      // starting keys.
      val shift = decryptionKeys[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions start from the low byte of seed XOR key, and odd positions start from the
      // next byte. A negative result wraps into 0 to 255. For example, 10 minus a shift of 30
      // gives 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // After each character, its key is rotated right by 3 within a byte and mixed with the
          // decoded character. The next position's key therefore depends on everything decoded
          // before it.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Cached so that later calls with the same slot return the same interned string without
      // decoding again.
      decryptedStrings[slot] = result
      return result
    }
  }
}
