/*
 * Backs one row of a port forwarding table. Reactive properties hold the port's name, description,
 * local and remote port text, status, tooltip and an error flag, and asLineInTable turns them into
 * UI controls ordered by a requested column set. Status changes arrive through
 * updateStateDependentData and reach the subscription in createLocalPortWithUrl, which calls reset
 * and then swaps the local port cell between an editable text box, a clickable URL and an error
 * label. Subclasses decide which port is the target and which the counterpart, and supply the hook
 * run after reset. User-facing message keys and debug prefixes come from encoded string tables in
 * the companion, decoded on first use and cached.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.controllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty
import javax.swing.Icon
import org.jetbrains.annotations.Nls

/**
 * Subscriptions made through the constructor lifetime outlive any single call to asLineInTable,
 * which receives its own lifetime for the controls it builds.
 */
abstract class ForwardedPortUiData(val lifetime: Lifetime, forwardedPort: ForwardedPort? = null) {
  /**
   * Replacing a non-null port here triggers reset through the init subscription. A null port
   * leaves the other properties as they were, because reset returns early.
   */
  val forwardedPortProperty = Property<ForwardedPort?>(forwardedPort)
  val statusProperty = PortForwardingStatusProperty()
  /**
   * Kept as text rather than a number, so partial or out-of-range input can stay in the text box
   * while validation reports it.
   */
  internal val remotePortValueProperty = Property("")
  /**
   * Holds the local port as typed text. For exposed ports updateRowAsExposed overwrites it with
   * the exposed URL, so it is not always numeric.
   */
  @Nls
  internal val localPortValueProperty = Property("")
  val nameProperty: IProperty<String>
  /**
   * When this turns true, createLocalPortWithUrl disables the row's editable controls. Nothing in
   * this class enables them again when it turns false.
   */
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  val descriptionProperty: IProperty<String>
  /**
   * Mirrored onto the status icon's tooltip in asLineInTable and rewritten on every status render
   * or read-only switch.
   */
  val tooltipProperty = Property<String?>("")
  /**
   * One flag is shared by the remote text box and every local text box created for Pending.
   * Whichever validation result arrives last decides its value.
   */
  private val myHasError: IOptProperty<Boolean> = OptProperty(false)

  init {
    nameProperty = Property("")
    descriptionProperty = Property("")
    // Reset runs only when the previous value is present and non-null. The first notification at
    // subscription time and a change from null to a port therefore do not reset the row.
    forwardedPortProperty.adviseWithPrev(lifetime) { prev, _ ->
      if (prev.asNullable != null) reset()
    }
  }


  abstract fun getName(): String
  abstract fun getTargetPortPrefix(): String
  /**
   * Reset writes the port's target number into the target property. updateStateDependentData
   * writes the assigned socket port into the counterpart property.
   */
  abstract fun getTargetPortValueProperty(): IProperty<String>

  abstract fun getCounterpartPortPrefix(): String
  abstract fun getCounterpartPortValueProperty(): IProperty<String>
  abstract fun isReadOnly(): Boolean

  /**
   * Both cells receive the same local-port grid and remote-port text box built in asLineInTable,
   * so a subclass chooses which of the two appears in the target column and which in the
   * counterpart column.
   */
  abstract fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  abstract fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  abstract fun getPortToForwardOrNull(): Int?

  abstract fun getPreferedServerSocketPortNumberOrNull(): Int?

  abstract fun onReset(forwardedPort: ForwardedPort)

  /**
   * Copies the target port number, name and description from the current port into the properties,
   * then calls the subclass hook. With no port it returns before doing anything, so onReset is
   * skipped as well.
   */
  fun reset() {
    val forwardedPort = forwardedPortProperty.value ?: return
    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)
    onReset(forwardedPort)
  }

  /**
   * Every control is built, and its subscriptions registered, even for columns not requested.
   * Controls come back in the iteration order of the given set, and a null set yields an empty
   * row.
   */
  fun asLineInTable(lifetime: Lifetime, columns: Set<PortForwardingBackendControlCenterColumns>?): List<BeControl> {
    val statusIcon = icon(lifetime, statusProperty.icon)
    tooltipProperty.flowInto(lifetime, statusIcon.tooltip)
    val nameTextBox = nameProperty.textBox(lifetime)
    // Example: a prefix of REMOTE becomes remote and then Remote. The counterpart prefix below is
    // only lowercased, so REMOTE there becomes remote.
    val targetPortPrefixText = getTargetPortPrefix().lowercase().replaceFirstChar { it.titlecaseChar() }
      .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES).richText().withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    val counterpartPortPrefixText = getCounterpartPortPrefix().lowercase()
      .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES).richText().withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    val arrowText = "".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES).richText()
    // The remote text box is created before the local grid because createLocalPortWithUrl needs it
    // in order to disable it on success, exposure or read-only.
    val remotePortTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)
    val localPortWithUrlGrid = createLocalPortWithUrl(lifetime = lifetime, remotePortValueTextBox = remotePortTextBox,
                                                      nameTextBox = nameTextBox)
    val targetPortControl = getTargetPortControl(localPortWithUrlGrid, remotePortTextBox)
    val counterPartPortControl = getCounterpartPortControl(localPortWithUrlGrid, remotePortTextBox)
    return columns?.map {
      when (it) {
        PortForwardingBackendControlCenterColumns.STATUS -> statusIcon
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefixText
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortControl
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrowText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefixText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterPartPortControl
        PortForwardingBackendControlCenterColumns.NAME -> nameTextBox
      }
    } ?: emptyList()
  }

  fun getHasError(): IOptPropertyView<Boolean> {
    return myHasError
  }

  /**
   * Setting the status fires the status subscription in createLocalPortWithUrl, which resets the
   * row and rebuilds the local port cell. Only Assigned writes a port number, and it writes it
   * into the counterpart property. FailedToAssign carries its reason into the Error status.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    val portStatus = when (newState) {
      is ServerSocketPortState.Assigned -> {
        getCounterpartPortValueProperty().set(newState.port.toString())
        PortForwardingStatus.Success
      }
      is ServerSocketPortState.FailedToAssign -> PortForwardingStatus.Error(newState.reason)
      is ServerSocketPortState.NotAssigned -> PortForwardingStatus.Pending
    }
    statusProperty.status.set(portStatus)
  }

  private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
    getTargetPortValueProperty().set(forwardedPort.getTargetPortNumber().toString())
  }

  /**
   * A missing name shows as empty text. The subscription added here writes later edits back into
   * the port's presentation for as long as the constructor lifetime lives. Each reset adds one
   * more such subscription.
   */
  private fun updateNameProperty(forwardedPort: ForwardedPort) {
    val portName = forwardedPort.presentation.name ?: ""
    nameProperty.set(portName)
    nameProperty.advise(lifetime) { value -> forwardedPort.presentation.name = value }
  }

  /**
   * Same pattern as the name: a missing description shows as empty text, and edits are written
   * back into the port's presentation.
   */
  private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
    val portDescription = forwardedPort.presentation.description ?: ""
    descriptionProperty.set(portDescription)
    descriptionProperty.advise(lifetime) { value -> forwardedPort.presentation.description = value }
  }


  /**
   * Copies a port string into another property only when it parses as an integer inside
   * validPortsRange; otherwise the target is cleared. Example: 80a0 fails toIntOrNull and sets the
   * target to an empty string, while an in-range number is copied as the same text.
   */
  protected fun advisePortValueUpdate(lifetime: Lifetime, sourcePortProperty: IProperty<String>,
                                      portToUpdateProperty: IProperty<String>) {
    sourcePortProperty.advise(lifetime) { value ->
      val port = value.toIntOrNull()
      portToUpdateProperty.set(if (port != null && isPortNumberValid(port)) value else "")
    }
  }

  /**
   * Returns the parsed port only when the text is an integer inside the configured range,
   * otherwise null. Each step is logged at debug level, and the message lambdas run only when
   * debug logging is enabled.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val salt = 3362244156314L.toInt()
    val portStringInt = portString.toIntOrNull()
    logger.debug { decodeString(715248990 - 15986, 715248990 - 716, salt) + portStringInt }
    if (portStringInt == null) {
      logger.debug { decodeString(715248990 - 15987, 715248990 - 12364, salt) + portString }
      return null
    }
    val isValid = isPortNumberValid(portStringInt)
    logger.debug {
      decodeString(715248990 - 15988, 715248990 + 7714, salt) + portString +
      decodeString(715248990 - 15989, -715248990 + 21618, salt) + isValid
    }
    if (!isValid) {
      return null
    }
    logger.debug { decodeString(715248990 - 15990, -715248990 - 508, salt) + portStringInt }
    return portStringInt
  }

  /**
   * Picks the link form from the port configuration. Per-client reversed ports open through the
   * controller session; every other port gets a plain link with a fixed target.
   */
  private fun createLocalUrlLink(lifetime: Lifetime, forwardedPort: ForwardedPort,
                                 localPortValue: String, remotePortValue: String): BeLink {
    val localPortLink = if (isPerClientReversedForwardedPort(forwardedPort.configuration)) {
      createReversePortLocalUrlLink(lifetime = lifetime, localPortValue = localPortValue)
    }
    else {
      createDirectPortLocalUrlLink(lifetime = lifetime, localPortValue = localPortValue, remotePortValue = remotePortValue)
    }
    return localPortLink
  }

  /**
   * The visible text is the local port, but the link target is a decoded prefix followed by the
   * remote port value.
   */
  private fun createDirectPortLocalUrlLink(lifetime: Lifetime, localPortValue: String, remotePortValue: String): BeLink {
    return localPortValue.link(lifetime, target = decodeString(1598529720 + 56608, -1598529720 - 26148,
                                                               57770006524085L.toInt()) + remotePortValue)
  }

  /**
   * Clicking sends a decoded prefix plus the local port through openUrlInBrowser on the port
   * forwarding model. The controller session's protocol is looked up at click time, not when the
   * link is built.
   */
  private fun createReversePortLocalUrlLink(lifetime: Lifetime, localPortValue: String): BeLink {
    return localPortValue.link(lifetime) {
      val protocol = application.controllerSession.protocol
      protocol.portForwardingModel.openUrlInBrowser.fire(
        decodeString(196605000 + 10665, 196605000 + 10195, 12940539842711L.toInt()) + localPortValue)
    }
  }

  /**
   * Binds the text box to the given property and checks every value with the overridable remote
   * validator. Any state other than validationPassed raises the shared error flag.
   */
  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    val remotePortTextBoxValidator = getRemotePortTextBoxValidator()
    val textBox = portProperty.textBox(lifetime).withValidationRule(lifetime, remotePortTextBoxValidator)
    textBox.validationResult.advise(lifetime) { result -> myHasError.set(result.state != ValidationStates.validationPassed) }
    return textBox
  }

  /**
   * Builds the local port cell and wires three subscriptions that keep it current: status changes,
   * port replacement, and the read-only flag.
   */
  protected fun createLocalPortWithUrl(lifetime: Lifetime,
                                       remotePortValueTextBox: BeTextBox, nameTextBox: BeTextBox): BeGrid {
    // The grid starts empty. Each subscription below replaces its single element rather than
    // adding to it.
    val localPortWithUrlGrid = horizontalGrid { }
    // Each status change first resets the row from the current port and then rerenders the cell
    // for that status.
    statusProperty.status.advise(lifetime) { status ->
      reset()
      updatePortStatus(status, remotePortValueTextBox, localPortWithUrlGrid)
    }
    // Exposed ports always show their URL whatever the status; other ports, including a null one,
    // render from the current status. The cast expects an exposed port's configuration to be a
    // UrlExposure, and any other type would throw ClassCastException.
    forwardedPortProperty.advise(lifetime) { forwardedPort ->
      if (forwardedPort != null && isExposedPort(forwardedPort.configuration)) {
        updateRowAsExposed(forwardedPort.configuration as PortConfiguration.UrlExposure, remotePortValueTextBox,
                           localPortWithUrlGrid)
      }
      else {
        updatePortStatus(statusProperty.status.value, remotePortValueTextBox, localPortWithUrlGrid)
      }
    }
    // Registered last, so when the flag is already true the read-only treatment is applied after
    // the initial renders from the two subscriptions above.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(remotePortValueTextBox, localPortWithUrlGrid, nameTextBox)
    }

    return localPortWithUrlGrid
  }

  /**
   * There are two failure kinds: text that is not an integer, and an integer outside
   * validPortsRange, whose message includes the port and the range's text. Example: x1 fails the
   * parse check, an out-of-range number fails the second check, and an in-range number passes with
   * no message.
   */
  protected fun validatePortString(portString: String): ValidationCheckResult {
    val salt = 118446481784103L.toInt()
    val portStringInt = portString.toIntOrNull()
    if (portStringInt == null) {
      return ValidationCheckResult(SplitBackendBundle.message(decodeString(126351480 - 34858, -126351480 + 47404, salt)),
                                   statesWithValidations = ValidationStates.validationError)
    }
    if (!isPortNumberValid(portStringInt)) {
      val message = PlatformSplitBundle.message(decodeString(126351480 - 34857, 126351480 - 44416, salt), portStringInt,
                                                PortForwardingConfiguration.validPortsRange.toString())
      return ValidationCheckResult(errorString = message, statesWithValidations = ValidationStates.validationError)
    }
    return ValidationCheckResult(statesWithValidations = ValidationStates.validationPassed)
  }

  /**
   * A blank local port passes, so the field may stay empty. Otherwise the value must pass
   * validatePortString and must not match a frontend-forwarded port that ForwardedPortsFilter
   * finds among the manager's ports.
   */
  open fun getLocalPortTextBoxValidator(): (String) -> ValidationCheckResult {
    return validator@{ portString ->
      if (portString.isBlank()) {
        return@validator ValidationCheckResult(statesWithValidations = ValidationStates.validationPassed)
      }
      val validatePortString = validatePortString(portString)
      if (validatePortString.statesWithValidations != ValidationStates.validationPassed) {
        validatePortString
      }
      else {
        val port = portString.toIntOrNull()
        when {
          port == null -> {
            val message = SplitBackendBundle.message(decodeString(851823930 - 23204, 851823930 - 51164,
                                                                  78206207705034L.toInt()))
            ValidationCheckResult(errorString = message, statesWithValidations = ValidationStates.validationError)
          }
          isFrontendPortAlreadyForwarded(port) -> {
            val message = SplitBackendBundle.message(decodeString(851823930 - 23205, 851823930 - 47100,
                                                                  78206207705034L.toInt()))
            ValidationCheckResult(errorString = message, statesWithValidations = ValidationStates.validationError)
          }
          else -> {
            ValidationCheckResult(statesWithValidations = ValidationStates.validationPassed)
          }
        }
      }
    }
  }

  /**
   * Unlike the local validator, blank input is not exempt and fails the integer check. toInt runs
   * only after validatePortString has passed, so the text is known to parse.
   */
  open fun getRemotePortTextBoxValidator(): (String) -> ValidationCheckResult {
    return { portString ->
      val validatePortString = validatePortString(portString)
      if (validatePortString.statesWithValidations != ValidationStates.validationPassed) {
        validatePortString
      }
      else if (isBackendPortAlreadyForwarded(portString.toInt())) {
        val message = SplitBackendBundle.message(decodeString(1101905490 - 20086, -1101905490 + 38302,
                                                              32760908653186L.toInt()))
        ValidationCheckResult(errorString = message, statesWithValidations = ValidationStates.validationError)
      }
      else {
        ValidationCheckResult(statesWithValidations = ValidationStates.validationPassed)
      }
    }
  }

  /**
   * Reads the per-client manager of the application's controller session on each call, so the
   * check reflects the ports registered at the moment the user types.
   */
  private fun isBackendPortAlreadyForwarded(port: Int) =
    ForwardedPortsFilter.filterBackendForwardedPorts(PerClientPortForwardingManager.getInstance(application.controllerSession).ports, port)
      .isNotEmpty()

  /**
   * Same lookup as the backend check, filtered for the frontend side instead.
   */
  private fun isFrontendPortAlreadyForwarded(port: Int) =
    ForwardedPortsFilter.filterFrontendForwardedPorts(PerClientPortForwardingManager.getInstance(application.controllerSession).ports, port)
      .isNotEmpty()


  /**
   * Renders the local port cell, tooltip and status icon for one status. The defaults are the
   * error icon and error message, so a Success with no port keeps them while the remote text box
   * is still disabled.
   */
  private fun updatePortStatus(status: PortForwardingStatus, remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid) {
    var tooltipText = errorTooltipMessage
    var icon: Icon = AllIcons.General.BalloonError
    val forwardedPort = forwardedPortProperty.value
    val localPortValue = localPortValueProperty.value
    val remotePortValue = remotePortValueProperty.value

    when (status) {
      is PortForwardingStatus.Success -> {
        // Once forwarding succeeds the remote port can no longer be edited.
        remotePortValueTextBox.enabled.set(false)
        if (forwardedPort != null) {
          val localPortGrid: BeControl = createLocalUrlLink(
            lifetime = lifetime,
            forwardedPort = forwardedPort,
            localPortValue = localPortValue,
            remotePortValue = remotePortValue
          )
          localPortWithUrlGrid.setElement(localPortGrid)
          // Presentation values take priority over the defaults. For example, a port whose
          // presentation has no icon shows InspectionsOK, and one with no tooltip shows the
          // forwarded-state message.
          icon = forwardedPort.presentation.icon ?: forwardedIcon
          tooltipText = forwardedPort.presentation.tooltip ?: forwardedStateTooltipMessage
        }
        tooltipProperty.set(tooltipText)
        statusProperty.icon.set(icon)
      }


      is PortForwardingStatus.Pending -> {
        icon = status.getDefaultIcon()
        tooltipText = status.getMessage(forwardedPort)

        // Every Pending render builds a new text box bound to the constructor lifetime. Its
        // validation subscription also writes into the shared error flag.
        val localPortTextBoxValidator = getLocalPortTextBoxValidator()
        val localPortTextBox = localPortValueProperty.textBox(lifetime)
          .withValidationRule(lifetime, localPortTextBoxValidator)
        localPortTextBox.validationResult.advise(lifetime) { result -> myHasError.set(result.state != ValidationStates.validationPassed) }
        localPortWithUrlGrid.setElement(localPortTextBox)
        tooltipProperty.set(tooltipText)
        statusProperty.icon.set(icon)
      }

      is PortForwardingStatus.Error -> {
        // The Error status's reason is not read here. The cell and the tooltip both show the
        // generic error message from the bundle.
        icon = errorIcon
        tooltipText = errorTooltipMessage
        localPortWithUrlGrid.setElement(errorTooltipMessage.label())
        tooltipProperty.set(tooltipText)
        statusProperty.icon.set(icon)
      }
    }

  }


  /**
   * Shows the port as a link when one is set, then disables the remote box, the local cell and the
   * name box. The status icon is left as it was last rendered.
   */
  private fun updateRowAsReadonly(
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
    nameTextBox: BeTextBox) {
    tooltipProperty.set(readOnlyTooltipText)
    forwardedPortProperty.value?.let { forwardedPort ->
      val localPortLink = createLocalUrlLink(
        lifetime = lifetime,
        forwardedPort = forwardedPort,
        localPortValue = localPortValueProperty.value,
        remotePortValue = remotePortValueProperty.value
      )
      localPortWithUrlGrid.setElement(localPortLink)
    }
    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  /**
   * Uses the exposed URL both as the link text and as its target. Writing it into
   * localPortValueProperty means any later link render in this row also shows the URL as its text.
   */
  private fun updateRowAsExposed(
    portConfiguration: PortConfiguration.UrlExposure,
    remotePortValueTextBox: BeTextBox,
    localPortUrlGrid: BeGrid) {
    localPortValueProperty.set(portConfiguration.exposedUrl)

    val localPortControl = localPortValueProperty.value.link(lifetime = lifetime, target = portConfiguration.exposedUrl)
    localPortUrlGrid.setElement(localPortControl)
    remotePortValueTextBox.enabled.set(false)
    localPortUrlGrid.enabled.set(false)
  }

  /**
   * The encoded tables are filled once when the companion initializes. Decoded arrays of the same
   * sizes cache results slot by slot.
   */
  companion object {
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(40).also {
      // The second read continues at the slot returned by the first, so both calls fill one table
      // without overwriting each other.
      val next = readStringChunks("", 8, 83, { position -> chunkKey(position) }, it, 0)
      readStringChunks("", 12, 120, { position -> chunkKey(position) }, it, next)
    }
    private val decodedStrings: Array<String?> = arrayOfNulls(40)
    private val companionEncodedStrings: Array<String?> = arrayOfNulls<String>(3).also {
      readStringChunks("", 59, 26, { position -> companionChunkKey(position) }, it, 0)
    }
    private val companionDecodedStrings: Array<String?> = arrayOfNulls(3)

    private val logger = Logger.getInstance(Companion::class.java)
    private val errorIcon: Icon = AllIcons.General.BalloonError
    private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

    /**
     * Each access looks the key up in the bundle again; only the decoded key itself is cached.
     */
    @get:Nls
    private val errorTooltipMessage: String
      get() = SplitBackendBundle.message(decodeCompanionString(1458022680 - 13366, -1458022680 + 11999,
                                                               60411552000037L.toInt()))

    @get:Nls
    private val forwardedStateTooltipMessage: String
      get() = SplitBackendBundle.message(decodeCompanionString(-1483974540 + 16068, -1483974540 + 14349,
                                                               133961513896958L.toInt()))

    @get:Nls
    private val readOnlyTooltipText: String
      get() = SplitBackendBundle.message(decodeCompanionString(-1388948790 + 9419, 1388948790 - 2243,
                                                               132114582989648L.toInt()))

    /**
     * Every validation and mirroring path calls this, so changing validPortsRange changes what all
     * of them accept.
     */
    private fun isPortNumberValid(port: Int): Boolean {
      return port in PortForwardingConfiguration.validPortsRange
    }

    // Splits the data into chunks: the first one has the given length, every later one is preceded by a char holding its length
    private fun readStringChunks(data: String, firstLength: Int, seed: Int, chunkKey: (Int) -> Int,
                                 target: Array<String?>, start: Int): Int {
      // count is the next free slot in target. Returning it lets a following call continue filling
      // the same array.
      var count = start
      var length = firstLength
      // Starts at -1 because each loop pass first steps over one char. On the first pass that
      // moves to index 0; on later passes it skips the length char read at the end of the previous
      // pass.
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Each char is XORed with the seed mixed with a per-column key. index % 7 cycles through
          // seven keys, so the eighth char reuses the first key.
          chars[index] = (chars[index].code xor (seed xor chunkKey(index % 7))).toChar()
          index++
        }
        while (index < chars.size)
        // Interning makes equal decoded strings share one instance.
        target[count++] = String(chars).intern()
        position += length
        // Reading stops when no length char follows the last chunk.
        if (position >= data.length) {
          return count
        }
        length = data[position].code
      }
    }

    /**
     * Both decode helpers share decodeFromTable and differ only in the mask, the pair of tables
     * and the offset lookup.
     */
    private fun decodeString(slot: Int, seed: Int, salt: Int): String =
      decodeFromTable(slot, seed, salt, 0xffffcd7d.toInt(), encodedStrings, decodedStrings) { charOffset(it) }

    private fun decodeCompanionString(slot: Int, seed: Int, salt: Int): String =
      decodeFromTable(slot, seed, salt, 0xffff9cc7.toInt(), companionEncodedStrings, companionDecodedStrings) {
        companionCharOffset(it)
      }

    // Decodes a table entry on first use and caches the result; the entry's first char selects the offset
    private fun decodeFromTable(slot: Int, seed: Int, salt: Int, mask: Int, encoded: Array<String?>,
                                decoded: Array<String?>, offset: (Int) -> Int): String {
      // Slot, salt and a per-table mask are combined and cut to 16 bits. The result must fall
      // inside the table, which has 40 entries here or 3 for the companion table.
      val index = (slot xor salt xor mask) and 0xffff
      if (decoded[index] == null) {
        val chars = encoded[index]!!.toCharArray()
        // The low byte of the entry's first char selects an offset, which is subtracted from both
        // starting keys.
        val charOffset = offset(chars[0].code and 0xff)
        val mixed = seed xor salt
        // A negative result wraps into 0 to 255. Example: a low byte of 10 and an offset of 30
        // give -20, which becomes 236.
        var evenKey = (mixed and 0xff) - charOffset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key starts from the second byte of the mixed value, adjusted and wrapped the
        // same way as the even key.
        var oddKey = ((mixed and 0xffff) ushr 8) - charOffset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate keys. After each char, its key is rotated right by
        // three within 8 bits and XORed with the just-decoded char, so each result depends on all
        // earlier chars of the same parity. Example: a key of 1 rotates to 32 before that XOR.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Cached after the first decode, so later calls with the same slot skip the key stream
        // entirely.
        decoded[index] = String(chars).intern()
      }
      return decoded[index]!!
    }

    /**
     * Maps a column index from 0 to 6 to a fixed key for readStringChunks. Only 0 to 5 are listed,
     * so 6 takes the default branch.
     */
    private fun chunkKey(position: Int): Int = when (position) {
      0 -> 123
      1 -> 77
      2 -> 101
      3 -> 28
      4 -> 92
      5 -> 67
      else -> 42
    }

    /**
     * Same role as chunkKey, but for the companion table read.
     */
    private fun companionChunkKey(position: Int): Int = when (position) {
      0 -> 21
      1 -> 109
      2 -> 98
      3 -> 88
      4 -> 36
      5 -> 114
      else -> 116
    }

    /**
     * Fixed lookup from the low byte of an entry's first char to the offset used in
     * decodeFromTable. The input is already masked to 0 to 255, so only 255 reaches the default
     * branch.
     */
    private fun charOffset(code: Int): Int = when (code) {
      0 -> 211
      1 -> 231
      2 -> 169
      3 -> 72
      4 -> 105
      5 -> 243
      6 -> 176
      7 -> 239
      8 -> 31
      9 -> 152
      10 -> 27
      11 -> 182
      12 -> 235
      13 -> 240
      14 -> 233
      15 -> 101
      16 -> 124
      17 -> 228
      18 -> 126
      19 -> 81
      20 -> 248
      21 -> 171
      22 -> 148
      23 -> 109
      24 -> 96
      25 -> 255
      26 -> 209
      27 -> 214
      28 -> 115
      29 -> 111
      30 -> 170
      31 -> 25
      32 -> 0
      33 -> 125
      34 -> 76
      35 -> 229
      36 -> 219
      37 -> 149
      38 -> 184
      39 -> 133
      40 -> 85
      41 -> 49
      42 -> 128
      43 -> 28
      44 -> 150
      45 -> 185
      46 -> 223
      47 -> 156
      48 -> 13
      49 -> 140
      50 -> 2
      51 -> 188
      52 -> 163
      53 -> 110
      54 -> 167
      55 -> 210
      56 -> 43
      57 -> 230
      58 -> 42
      59 -> 47
      60 -> 196
      61 -> 77
      62 -> 127
      63 -> 40
      64 -> 35
      65 -> 237
      66 -> 252
      67 -> 160
      68 -> 168
      69 -> 241
      70 -> 199
      71 -> 93
      72 -> 220
      73 -> 142
      74 -> 16
      75 -> 117
      76 -> 104
      77 -> 50
      78 -> 202
      79 -> 123
      80 -> 208
      81 -> 68
      82 -> 151
      83 -> 178
      84 -> 162
      85 -> 143
      86 -> 38
      87 -> 190
      88 -> 216
      89 -> 154
      90 -> 57
      91 -> 32
      92 -> 197
      93 -> 164
      94 -> 103
      95 -> 135
      96 -> 141
      97 -> 36
      98 -> 107
      99 -> 52
      100 -> 204
      101 -> 194
      102 -> 201
      103 -> 41
      104 -> 137
      105 -> 165
      106 -> 17
      107 -> 1
      108 -> 87
      109 -> 249
      110 -> 15
      111 -> 73
      112 -> 207
      113 -> 94
      114 -> 122
      115 -> 98
      116 -> 19
      117 -> 245
      118 -> 189
      119 -> 205
      120 -> 78
      121 -> 179
      122 -> 192
      123 -> 89
      124 -> 242
      125 -> 180
      126 -> 206
      127 -> 58
      128 -> 3
      129 -> 251
      130 -> 5
      131 -> 157
      132 -> 79
      133 -> 227
      134 -> 9
      135 -> 253
      136 -> 46
      137 -> 144
      138 -> 20
      139 -> 108
      140 -> 131
      141 -> 159
      142 -> 22
      143 -> 224
      144 -> 90
      145 -> 181
      146 -> 213
      147 -> 173
      148 -> 63
      149 -> 55
      150 -> 64
      151 -> 70
      152 -> 102
      153 -> 12
      154 -> 236
      155 -> 132
      156 -> 145
      157 -> 138
      158 -> 155
      159 -> 166
      160 -> 254
      161 -> 86
      162 -> 14
      163 -> 136
      164 -> 21
      165 -> 82
      166 -> 60
      167 -> 198
      168 -> 146
      169 -> 147
      170 -> 56
      171 -> 244
      172 -> 92
      173 -> 120
      174 -> 106
      175 -> 53
      176 -> 33
      177 -> 215
      178 -> 174
      179 -> 217
      180 -> 218
      181 -> 187
      182 -> 54
      183 -> 247
      184 -> 250
      185 -> 84
      186 -> 222
      187 -> 65
      188 -> 186
      189 -> 26
      190 -> 183
      191 -> 23
      192 -> 83
      193 -> 75
      194 -> 30
      195 -> 80
      196 -> 246
      197 -> 203
      198 -> 200
      199 -> 6
      200 -> 129
      201 -> 232
      202 -> 99
      203 -> 175
      204 -> 121
      205 -> 95
      206 -> 37
      207 -> 100
      208 -> 51
      209 -> 114
      210 -> 130
      211 -> 88
      212 -> 238
      213 -> 69
      214 -> 39
      215 -> 221
      216 -> 45
      217 -> 177
      218 -> 195
      219 -> 10
      220 -> 119
      221 -> 34
      222 -> 191
      223 -> 61
      224 -> 59
      225 -> 118
      226 -> 66
      227 -> 193
      228 -> 71
      229 -> 74
      230 -> 62
      231 -> 48
      232 -> 158
      233 -> 4
      234 -> 134
      235 -> 11
      236 -> 97
      237 -> 91
      238 -> 24
      239 -> 67
      240 -> 44
      241 -> 113
      242 -> 234
      243 -> 29
      244 -> 18
      245 -> 172
      246 -> 139
      247 -> 8
      248 -> 226
      249 -> 225
      250 -> 7
      251 -> 116
      252 -> 112
      253 -> 161
      254 -> 212
      else -> 153
    }

    /**
     * Same role as charOffset, but used only for the companion table.
     */
    private fun companionCharOffset(code: Int): Int = when (code) {
      0 -> 180
      1 -> 83
      2 -> 132
      3 -> 51
      4 -> 198
      5 -> 10
      6 -> 90
      7 -> 110
      8 -> 80
      9 -> 157
      10 -> 147
      11 -> 0
      12 -> 127
      13 -> 253
      14 -> 101
      15 -> 188
      16 -> 13
      17 -> 130
      18 -> 4
      19 -> 1
      20 -> 173
      21 -> 242
      22 -> 187
      23 -> 172
      24 -> 104
      25 -> 254
      26 -> 7
      27 -> 11
      28 -> 20
      29 -> 220
      30 -> 74
      31 -> 214
      32 -> 194
      33 -> 69
      34 -> 99
      35 -> 213
      36 -> 136
      37 -> 240
      38 -> 197
      39 -> 33
      40 -> 143
      41 -> 71
      42 -> 181
      43 -> 92
      44 -> 241
      45 -> 24
      46 -> 100
      47 -> 125
      48 -> 234
      49 -> 48
      50 -> 66
      51 -> 62
      52 -> 203
      53 -> 9
      54 -> 6
      55 -> 76
      56 -> 141
      57 -> 165
      58 -> 183
      59 -> 37
      60 -> 46
      61 -> 75
      62 -> 224
      63 -> 150
      64 -> 111
      65 -> 68
      66 -> 72
      67 -> 221
      68 -> 223
      69 -> 128
      70 -> 63
      71 -> 95
      72 -> 164
      73 -> 30
      74 -> 179
      75 -> 207
      76 -> 192
      77 -> 121
      78 -> 249
      79 -> 162
      80 -> 39
      81 -> 140
      82 -> 186
      83 -> 23
      84 -> 120
      85 -> 38
      86 -> 195
      87 -> 222
      88 -> 52
      89 -> 15
      90 -> 206
      91 -> 59
      92 -> 156
      93 -> 231
      94 -> 43
      95 -> 131
      96 -> 233
      97 -> 182
      98 -> 169
      99 -> 5
      100 -> 25
      101 -> 204
      102 -> 27
      103 -> 255
      104 -> 81
      105 -> 102
      106 -> 154
      107 -> 208
      108 -> 57
      109 -> 228
      110 -> 22
      111 -> 55
      112 -> 246
      113 -> 119
      114 -> 217
      115 -> 29
      116 -> 96
      117 -> 26
      118 -> 107
      119 -> 65
      120 -> 149
      121 -> 53
      122 -> 61
      123 -> 210
      124 -> 18
      125 -> 202
      126 -> 109
      127 -> 190
      128 -> 50
      129 -> 184
      130 -> 94
      131 -> 144
      132 -> 137
      133 -> 245
      134 -> 225
      135 -> 230
      136 -> 17
      137 -> 56
      138 -> 216
      139 -> 115
      140 -> 73
      141 -> 158
      142 -> 124
      143 -> 199
      144 -> 151
      145 -> 70
      146 -> 113
      147 -> 12
      148 -> 159
      149 -> 77
      150 -> 97
      151 -> 114
      152 -> 41
      153 -> 126
      154 -> 112
      155 -> 36
      156 -> 232
      157 -> 54
      158 -> 89
      159 -> 167
      160 -> 201
      161 -> 146
      162 -> 178
      163 -> 34
      164 -> 87
      165 -> 47
      166 -> 250
      167 -> 138
      168 -> 251
      169 -> 118
      170 -> 168
      171 -> 148
      172 -> 209
      173 -> 215
      174 -> 134
      175 -> 31
      176 -> 116
      177 -> 193
      178 -> 16
      179 -> 196
      180 -> 42
      181 -> 170
      182 -> 91
      183 -> 153
      184 -> 2
      185 -> 123
      186 -> 239
      187 -> 106
      188 -> 28
      189 -> 32
      190 -> 252
      191 -> 237
      192 -> 243
      193 -> 166
      194 -> 235
      195 -> 49
      196 -> 247
      197 -> 189
      198 -> 60
      199 -> 93
      200 -> 85
      201 -> 44
      202 -> 174
      203 -> 175
      204 -> 152
      205 -> 236
      206 -> 218
      207 -> 88
      208 -> 211
      209 -> 133
      210 -> 145
      211 -> 200
      212 -> 19
      213 -> 191
      214 -> 122
      215 -> 163
      216 -> 171
      217 -> 142
      218 -> 227
      219 -> 84
      220 -> 35
      221 -> 226
      222 -> 177
      223 -> 8
      224 -> 64
      225 -> 205
      226 -> 67
      227 -> 103
      228 -> 155
      229 -> 40
      230 -> 212
      231 -> 129
      232 -> 139
      233 -> 185
      234 -> 219
      235 -> 248
      236 -> 160
      237 -> 244
      238 -> 3
      239 -> 229
      240 -> 176
      241 -> 135
      242 -> 82
      243 -> 86
      244 -> 98
      245 -> 45
      246 -> 58
      247 -> 108
      248 -> 238
      249 -> 105
      250 -> 117
      251 -> 14
      252 -> 78
      253 -> 79
      254 -> 161
      else -> 21
    }
  }
}
