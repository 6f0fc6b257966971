/*
 * Gives a reverse-forward row the mirror image of the direct row's roles. The client port in
 * localPortValueProperty, shown in the local-port grid, is the port to forward. The host port in
 * remotePortValueProperty, shown in the text box, is where this host listens. For the texts "3000"
 * (client) and "8080" (host), getPortToForwardOrNull passes "3000" and
 * getPreferedServerSocketPortNumberOrNull passes "8080" to the base class's
 * getValidPortNumberOrNull.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rdserver.SplitBackendBundle

/** A row of a reversed port: a port on the client's machine (the target) that this host listens for on its own port (the counterpart). */
class ForwardedReversePortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  override fun getName(): String = SplitBackendBundle.message("port.forwarding.reverse.name")

  override fun getTargetPortPrefix(): String = SplitBackendBundle.message("port.forwarding.client.port")

  override fun getTargetPortValueProperty(): IProperty<String> = localPortValueProperty

  override fun getCounterpartPortPrefix(): String = SplitBackendBundle.message("port.forwarding.host.port")

  override fun getCounterpartPortValueProperty(): IProperty<String> = remotePortValueProperty

  override fun isReadOnly(): Boolean = isReadOnlyProperty.value

  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox

  override fun getPortToForwardOrNull(): Int? = getValidPortNumberOrNull(localPortValueProperty.value)

  override fun getPreferedServerSocketPortNumberOrNull(): Int? = getValidPortNumberOrNull(remotePortValueProperty.value)

  override fun onReset(forwardedPort: ForwardedPort) {
    // Restores only the host-side listening port; without a counterpartPortNumber the host-port
    // text stays as it was.
    forwardedPort.counterpartPortNumber?.let { remotePortValueProperty.set(it.toString()) }
  }
}
