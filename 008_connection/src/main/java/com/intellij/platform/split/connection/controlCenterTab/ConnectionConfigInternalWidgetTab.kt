/*
 * Builds a control-center tab as a scrollable panel bound to a ConnectionConfigInternalWidgetModel
 * supplied by subclasses. The panel holds an enable checkbox with a reset link, a text shown while
 * disabled, and collapsible panels for pings, connection state and connection config properties.
 * getControl must run first: it obtains the model under the given lifetime, starts its updaters
 * and stores it in _model. Every panel builder reads model, and _model is cleared when that
 * lifetime ends. The texts shown come from a companion string table that is decoded lazily by slot
 * and cached.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigIntProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

/**
 * Subclasses provide the model and the transport and wire drop actions, while availability is
 * delegated to the application-level ConnectionConfigurationWidgetService.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Non-null only between the opening and closing actions registered in getControl.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null

  /**
   * Looks up the application service and throws a RuntimeException if it is absent. The message
   * joins table strings with the service class name, its class loader and the current ClientId;
   * otherwise the result comes from the service.
   */
  override fun isAvailable(project: Project): Boolean {
    // The Long literal is truncated to its low 32 bits, and that same salt feeds all three
    // decodeString calls in the error message.
    val salt = 102668588988633L.toInt()
    val serviceClass = ConnectionConfigurationWidgetService::class.java
    val service = ApplicationManager.getApplication().getService(serviceClass)
                  ?: throw RuntimeException(decodeString(-1690671930 - 58657, 1690671930 + 62261, salt) +
                                            serviceClass.name +
                                            decodeString(-1690671930 - 58656, -1690671930 - 62264, salt) +
                                            serviceClass.classLoader +
                                            decodeString(-1690671930 - 58655, -1690803000 + 51241, salt) +
                                            ClientId.currentOrNull + ")")
    return service.isAvailable()
  }

  /**
   * Called once per getControl, with the same lifetime that later clears _model.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  abstract fun dropTransport(project: Project)

  abstract fun dropWire(project: Project)

  /**
   * checkNotNull throws IllegalStateException whenever _model is null, so any panel code run
   * outside getControl's live lifetime fails here.
   */
  protected val model: ConnectionConfigInternalWidgetModel
    get() = checkNotNull(_model) {
      decodeString(-1256305950 + 28916, -1256305950 + 28861, 103668881915047L.toInt())
    }

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // bracketIfAlive runs the first block only if the lifetime is still alive and runs the second
    // when it terminates, so the model's subscriptions and the stored reference share one
    // lifetime.
    lifetime.bracketIfAlive({
      val newModel = getModel(lifetime, project)
      newModel.subscribeOnProxyState(lifetime)
      newModel.startWireStatsUpdater(lifetime)
      // Assigned after the proxy-state subscription and the wire stats updater have started, and
      // before scrollablePanel below, whose builders all read model.
      _model = newModel
    }, {
      _model = null
    })

    // The three grids are built as values first so the enabledProperty subscription can toggle
    // them; afterwards they are stacked as rows.
    return scrollablePanel(null, BeScrollbarPolicy.VERTICAL) {
      //Toggle switch and reset button
      val toggleGrid = verticalGrid {
        enableTogglePanel(lifetime)
      }

      //Disabled text panel
      val disabledTextGrid = verticalGrid {
        disabledTextPanel()
      }

      //Tab content panel
      val contentGrid = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        addAdditionalPanels(this, lifetime, project)
      }

      // An rd advise fires with the current value and then on each change. Only a true value shows
      // the content; false or null shows the disabled text instead.
      model.enabledProperty.advise(lifetime) {
        disabledTextGrid.setVisibility(it != true)
        contentGrid.setVisibility(it == true)
      }

      // Rows are stacked in a fixed order: toggle, then disabled text, then content.
      verticalGrid {
        row {
          toggleGrid
        }

        row {
          disabledTextGrid
        }

        row {
          contentGrid
        }
      }.withMargin(15, 20, 20, 20)
    }
  }

  // Hook for subclasses to append their own panels to the tab content
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {
  }

  /**
   * Puts the enable checkbox in a new row child, then uses existingRowChild to place the reset
   * link on that same row.
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(decodeString(-702797340 + 48478, -702797340 + 52430, 42434979635234L.toInt())) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
          checkbox(PlatformSplitBundle.message(decodeString(894945960 + 32722, -894945960 - 13768, 96408235904281L.toInt())),
                   model.enabledProperty, lifetime)
        }

        existingRowChild(BeSizingType.Fit, 1, 0, false) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns true only when the service reports enabled and some componentState property differs
   * from its default. Properties whose names appear in propertiesExpandState are ignored. It
   * throws the same kind of RuntimeException as isAvailable if the service is missing.
   */
  private fun requireReset(): Boolean {
    val salt = 82488269790113L.toInt()
    val serviceClass = ConnectionConfigurationWidgetService::class.java
    val service = ApplicationManager.getApplication().getService(serviceClass)
                  ?: throw RuntimeException(decodeString(872139780 - 44847, 872139780 - 32903, salt) +
                                            serviceClass.name +
                                            decodeString(872139780 - 44846, 872139780 - 43066, salt) +
                                            serviceClass.classLoader +
                                            decodeString(872139780 - 44845, 872139780 - 41093, salt) +
                                            ClientId.currentOrNull + ")")

    // For example, if the service is enabled and every non-excluded property equals its default,
    // isEqualToDefault gives true, .not() gives false, and the link stays hidden.
    return service.isEnabled &&
           model.componentState.isEqualToDefault { prop -> propertiesExpandState.all { it != prop.name } }.not()
  }

  /**
   * The filter accepts every property by default. If the filter leaves nothing, all returns true,
   * so the state counts as default.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean =
    __getProperties().filter(filter).all { it.isEqualToDefault() }

  /**
   * Shown only while enabledProperty is not true, and indented by DISABLED_LABEL_MARGIN_LEFT.
   */
  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(decodeString(618650400 - 54848, -618650400 + 33177, 86092000838532L.toInt())))
        .withMargin(left = DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * The link calls model.resetConfiguration. Its visibility is recomputed on enabled changes, on
   * changes to either delay-ping property, on changes to each config property, and once at
   * creation.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    return link(
      text = PlatformSplitBundle.message(decodeString(-433055280 - 47203, -433186350 + 59978, 58429168199173L.toInt())),
      host = lifetime,
      action = {
        model.resetConfiguration()
      }
    ).also { link ->
      model.enabledProperty.advise(lifetime) { enabled ->
        link.setVisibility(enabled == true && requireReset())
      }

      // An empty delay text makes the link visible even when requireReset returns false; any other
      // text defers to requireReset.
      model.delayPingDirectProperty.subscribeOnChange(lifetime) {
        with(it) {
          link.setVisibility(value.isEmpty() || requireReset())
        }
      }
      model.delayPingUiProperty.subscribeOnChange(lifetime) {
        with(it) {
          link.setVisibility(value.isEmpty() || requireReset())
        }
      }

      // There is one subscription per config property, all tied to the tab lifetime.
      model.connectionConfigProperties.forEach { prop ->
        prop.subscribeOnChange(lifetime) {
          link.setVisibility(requireReset())
        }
      }

      // Sets the initial visibility, since subscribeOnChange handlers run only on later changes.
      link.setVisibility(requireReset())
    }
  }

  /**
   * The panel starts collapsed or expanded according to componentState.pingPanelExpanded. Every
   * toggle is written back to that field.
   */
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      val salt = 26446533840871L.toInt()
      //Ping panel
      inCollapsiblePanel(
        content = verticalGrid(decodeString(1874694210 + 63612, -1874694210 - 64718, salt)) {
          // The direct ping row comes first, then the UI ping row, each built by createPingRow.
          createPingRow(lifetime, PingKind.DIRECT)
          createPingRow(lifetime, PingKind.UI)
        },
        labelContent = PlatformSplitBundle.message(decodeString(1874694210 + 63613, -1874825280 + 61320, salt)),
        expandedByDefault = model.componentState.pingPanelExpanded
      ).also { target ->
        target.isExpanded.advise(lifetime) {
          model.componentState.pingPanelExpanded = it
        }
      }
    }
  }

  /**
   * Selects the ping and delay properties by kind. It then lays out one row: the kind label, the
   * live ping value, a label, the validated delay text box and the unit combobox.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
    val pingProperty = when (kind) {
      PingKind.DIRECT -> model.pingsDirectProperty
      PingKind.UI -> model.pingUiProperty
    }

    val delayPingProperty = when (kind) {
      PingKind.DIRECT -> model.delayPingDirectProperty
      PingKind.UI -> model.delayPingUiProperty
    }

    //Set delay property to empty string if it can't be converted to long
    if(delayPingProperty.value.value.toLongOrNull() == null) {
      delayPingProperty.value.set("")
    }

    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
      withSubItemMargin(label(kind.description))
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      label(pingProperty, lifetime)
        .withCustomTextStyle(BeFontStyle.MONOSPACE)
        .withMinSize(50)
        .withMargin(left = 20)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      label(PlatformSplitBundle.message(decodeString(-1198897290 + 49258, 1198897290 - 50535, 16820290764987L.toInt())))
        .withMargin(left = 25)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      // Two-way bound to the delay text. intValueTextBoxValidationRule runs on every edit.
      textBox(delayPingProperty.value, lifetime)
        .withValidationRule(lifetime) { intValueTextBoxValidationRule(it) }
        .withMargin(left = 5)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      // The delay properties are passed where a ConnectionConfigDurationProperty is expected, so
      // their unit is edited through the same combobox used for duration config entries.
      durationUnitComboBox(lifetime, delayPingProperty)
    }
  }

  /**
   * Uses the same collapsible pattern as the ping panel, with connectionStatePanelExpanded as the
   * stored flag.
   */
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      val salt = 119543661074027L.toInt()
      //Connection state panel
      inCollapsiblePanel(
        content = verticalGrid(decodeString(-1836290700 - 40003, -1836290700 - 44629, salt)) {
          transportPanel(lifetime, project)
          wirePanel(lifetime, project)
        },
        labelContent = PlatformSplitBundle.message(decodeString(-1836290700 - 39998, 1836290700 + 45568, salt)),
        expandedByDefault = model.componentState.connectionStatePanelExpanded
      ).also { target ->
        target.isExpanded.advise(lifetime) {
          model.componentState.connectionStatePanelExpanded = it
        }
      }
    }
  }

  /**
   * The transport speed label takes the Fill sizing so it absorbs the spare width. The button
   * delegates to the subclass's dropTransport.
   */
  private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
      withSubItemMargin(label(PlatformSplitBundle.message(decodeString(-822857460 - 28159, -822857460 - 12580, 107469494551633L.toInt()))))
    }

    existingRowChild(BeSizingType.Fill, 1, 0, false) {
      label(model.transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      button(
        text = PlatformSplitBundle.message(decodeString(-1265087640 - 40707, -1265087640 - 25147, 19388747508538L.toInt())),
        host = lifetime,
        action = { dropTransport(project) },
      ).withMargin(left = 20)
    }
  }

  /**
   * Same layout as transportPanel, but it shows the wire connection state and delegates the button
   * to dropWire.
   */
  private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
      withSubItemMargin(label(PlatformSplitBundle.message(decodeString(1875218490 + 36961, 1875218490 + 51635, 30647011370949L.toInt()))))
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      label(model.wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      button(
        text = PlatformSplitBundle.message(decodeString(341306280 - 12891, 341306280 - 13969, 56298090036764L.toInt())),
        host = lifetime,
        action = {
          dropWire(project)
        }
      ).withMargin(left = 20)
    }
  }

  /**
   * Uses the same collapsible pattern, with connectionConfigPanelExpanded as the stored flag.
   */
  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      val salt = 8599487692907L.toInt()
      //Connection config panel
      inCollapsiblePanel(
        content = verticalGrid(decodeString(-963233430 + 52689, 963102360 + 57449, salt)) {
          connectionControlPanel(lifetime)
        },
        labelContent = PlatformSplitBundle.message(decodeString(-963233430 + 52686, -963233430 + 61763, salt)),
        expandedByDefault = model.componentState.connectionConfigPanelExpanded
      ).also { target ->
        target.isExpanded.advise(lifetime) {
          model.componentState.connectionConfigPanelExpanded = it
        }
      }
    }
  }

  /**
   * The receiver is a SpanGridBuilder, so the call resolves to the SpanGridBuilder overload below
   * rather than to the VerticalGridBuilder one above, and it does not recurse.
   */
  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    // Adds one row per property, in list order.
    model.connectionConfigProperties.forEach {
      addConnectionConfigProperty(lifetime, it)
    }
  }

  /**
   * Each row holds the property name, a validated text box, and a suffix widget chosen by the
   * property's subtype.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 0, false) {
      withSubItemMargin(label(property.name))
    }

    //Set property to empty string if it can't be converted to long
    if(property.value.value.toLongOrNull() == null) {
      property.value.set("")
    }


    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      textBox(property.value, lifetime)
        .withValidationRule(lifetime) { intValueTextBoxValidationRule(it) }
        .withMargin(left = 10)
    }

    // A duration property gets a unit combobox, and an int property gets a fixed label built from
    // its suffix. Any other subtype throws IllegalStateException, so every new
    // ConnectionConfigProperty subtype needs a branch here.
    val suffixWidget = when (property) {
      is ConnectionConfigDurationProperty -> { //Set combobox for duration
        durationUnitComboBox(lifetime, property)
      }
      is ConnectionConfigIntProperty -> {
        label(Property(property.suffix), lifetime)
      }
      else -> error(decodeString(-926927040 - 31128, 926927040 + 44592, 43895492737731L.toInt()))
    }

    existingRowChild(BeSizingType.Fit, 1, 0, false) {
      suffixWidget.withMargin(left = 5)
    }
  }

  /**
   * Returns an error result when the text is not an Int or is negative; otherwise validation
   * passes. For example, "12a" and "-1" fail, "0" passes, and "3000000000" fails because it
   * overflows Int.
   */
  private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val salt = 58509419800587L.toInt()
    val value = valueString.toIntOrNull()
                ?: return ValidationCheckResult(errorString = decodeString(919718190 - 39373, -919718190 + 50532, salt))

    if (value < 0) {
      return ValidationCheckResult(errorString = decodeString(919718190 - 39368, -919718190 + 20850, salt))
    }
    return ValidationCheckResult(statesWithValidations = ValidationStates.validationPassed)
  }

  /**
   * Bound to the property's unit. The options come from
   * ConnectionConfigInternalWidgetModel.durationUnitValues, each item is rendered through shorten,
   * and the width is capped at 150.
   */
  private fun durationUnitComboBox(lifetime: Lifetime, stringValue: ConnectionConfigDurationProperty): BeControl =
    combobox(stringValue.unit, lifetime, ConnectionConfigInternalWidgetModel.durationUnitValues) { label(shorten(it)) }
      .withMargin(left = 5)
      .withMaxSize(150)

  /**
   * Protected so that addAdditionalPanels overrides can indent their labels the same way.
   */
  protected fun withSubItemMargin(control: BeControl): BeControl =
    control.withMargin(left = SUB_ITEM_MARGIN_LEFT)

  /**
   * MILLISECONDS maps to a table string; every other unit shows its enum name, for example SECONDS
   * as "SECONDS".
   */
  @NlsSafe
  private fun shorten(unit: DurationUnit): String =
    when (unit) {
      DurationUnit.MILLISECONDS -> decodeString(1198504080 - 52029, -1198504080 + 55100, 115954328611388L.toInt())
      else -> unit.name
    }

  companion object {
    /**
     * Left margins for sub-item labels and for the disabled text label.
     */
    private const val SUB_ITEM_MARGIN_LEFT = 20
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    // Per-position mask used while unpacking the packed string table
    private val UNPACK_MASK = intArrayOf(80, 90, 58, 70, 79, 31, 101)

    // Initial key shift, selected by the low byte of an encoded string's first char
    private val DECODE_SHIFTS = intArrayOf(
      0, 9, 172, 135, 66, 178, 55, 42, 111, 224,
      198, 149, 64, 110, 43, 118, 219, 75, 177, 244,
      45, 90, 49, 125, 6, 53, 129, 207, 233, 157,
      89, 57, 187, 241, 79, 131, 165, 16, 134, 230,
      5, 101, 94, 18, 137, 201, 190, 192, 30, 58,
      70, 4, 150, 106, 107, 52, 85, 44, 141, 176,
      3, 56, 237, 121, 191, 247, 175, 212, 130, 170,
      84, 68, 253, 145, 161, 238, 199, 143, 240, 41,
      48, 160, 151, 242, 164, 124, 225, 200, 69, 51,
      29, 246, 243, 189, 251, 27, 115, 183, 163, 119,
      11, 229, 147, 122, 78, 140, 37, 8, 46, 88,
      86, 26, 61, 113, 239, 215, 255, 74, 155, 196,
      186, 208, 10, 15, 236, 231, 227, 203, 36, 167,
      204, 184, 87, 168, 228, 252, 202, 96, 144, 154,
      2, 152, 76, 114, 211, 222, 12, 65, 136, 82,
      223, 138, 34, 217, 20, 39, 210, 14, 142, 73,
      105, 102, 133, 100, 185, 21, 181, 35, 248, 23,
      169, 194, 146, 171, 126, 173, 123, 182, 97, 19,
      108, 213, 63, 117, 193, 188, 104, 80, 116, 250,
      83, 92, 60, 214, 209, 47, 33, 245, 40, 22,
      54, 166, 218, 205, 31, 93, 235, 38, 112, 103,
      148, 120, 1, 159, 72, 77, 50, 156, 67, 226,
      13, 109, 254, 234, 174, 132, 195, 220, 71, 216,
      99, 180, 197, 232, 91, 139, 7, 81, 128, 59,
      179, 32, 153, 127, 95, 28, 206, 24, 162, 158,
      249, 98, 25, 221, 17, 62,
    )

    /**
     * Filled once, when the companion is initialized. Both arrays have 44 slots, which are indexed
     * by decodeString's slot value.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(44)

    // Splits the two packed blobs into length-prefixed segments and unmasks each one
    private fun unpackStrings(): Array<String?> {
      // For each (packed, firstLength, key) triple, the first segment starts at index 0 and has
      // length firstLength. Every later segment is preceded by one char holding its length. Each
      // char is XORed with key xor UNPACK_MASK[i % 7].
      val strings = arrayOfNulls<String>(44)
      var count = 0
      for ((packed, firstLength, key) in listOf(Triple("", 17, 28), Triple("", 73, 25))) {
        var segmentLength = firstLength
        var index = -1
        while (true) {
          index++
          val chars = packed.substring(index, index + segmentLength).toCharArray()
          var i = 0
          do {
            chars[i] = (chars[i].code xor (key xor UNPACK_MASK[i % 7])).toChar()
            i++
          } while (i < chars.size)
          // count runs across both triples, so the first blob's segments occupy the lower slots.
          strings[count++] = String(chars).intern()
          index += segmentLength
          if (index >= packed.length) break
          segmentLength = packed[index].code
        }
      }
      return strings
    }

    // Decodes (and caches) the table entry selected by the given keys
    private fun decodeString(slotKey: Int, charKey: Int, salt: Int): String {
      // The slot is the low 16 bits of slotKey xor salt xor a fixed constant, and it must land
      // within the 44 table entries.
      val slot = (slotKey xor salt xor 0xffffc779.toInt()) and 0xffff
      // Each slot is decoded at most once; later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded char's low byte picks the starting shift, which both keys subtract.
        val shift = DECODE_SHIFTS[chars[0].code and 0xff]
        val mixed = charKey xor salt
        // evenKey comes from the low byte of charKey xor salt minus the shift, wrapped into
        // 0..255. For example, 10 - 30 = -20 becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // oddKey comes the same way from the second byte of the mixed value.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Chars at even indices use evenKey and chars at odd indices use oddKey. After each char,
        // its key is rotated right by 3 within 8 bits and XORed with the char just decoded. Each
        // char therefore depends on the earlier ones of the same parity, so decoding must run from
        // the start. For example, key 1 rotates to 32.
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
        // Interned and cached, so repeated calls with the same slot return the same instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * An instance field filled from the table with one shared salt. requireReset uses these names to
   * leave matching componentState properties out of the default check.
   */
  private val propertiesExpandState = arrayOf(
    decodeString(-1257092370 - 39944, 1257092370 + 21428, 113963919370655L.toInt()),
    decodeString(-1257092370 - 39943, -1257092370 - 29391, 113963919370655L.toInt()),
    decodeString(-1257092370 - 39946, -1257092370 - 32743, 113963919370655L.toInt()),
    decodeString(-1257092370 - 39945, -1257092370 - 42302, 113963919370655L.toInt()),
  )
}
