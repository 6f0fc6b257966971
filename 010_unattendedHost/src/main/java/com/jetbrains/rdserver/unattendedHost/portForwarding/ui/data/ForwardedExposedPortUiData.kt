/*
 * Gives an exposed-port row its roles over the text properties it shares with ForwardedPortUiData.
 * The host port in remotePortValueProperty, shown in the text box, is the port to forward and is
 * parsed through the base class's getValidPortNumberOrNull. localPortValueProperty holds the
 * exposed URL rather than a port number and is shown in the local-port grid.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rdserver.SplitBackendBundle

/** A row of an exposed port: a port of this host (the target) published under a URL (the counterpart); nothing listens for it. */
class ForwardedExposedPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  override fun getName(): String = SplitBackendBundle.message("port.forwarding.exposed.name")

  override fun getTargetPortPrefix(): String = SplitBackendBundle.message("port.forwarding.host.port")

  override fun getTargetPortValueProperty(): IProperty<String> = remotePortValueProperty

  override fun getCounterpartPortPrefix(): String = SplitBackendBundle.message("port.forwarding.url")

  override fun getCounterpartPortValueProperty(): IProperty<String> = localPortValueProperty

  override fun isReadOnly(): Boolean = isReadOnlyProperty.value

  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  override fun getPortToForwardOrNull(): Int? = getValidPortNumberOrNull(remotePortValueProperty.value)

  /**
   * Always null, because the counterpart is a URL and so there is no listening port to prefer.
   */
  override fun getPreferedServerSocketPortNumberOrNull(): Int? = null

  /**
   * Only a UrlExposure configuration carries a URL, so any other configuration leaves the URL text
   * unchanged; the host-port text is never touched here.
   */
  override fun onReset(forwardedPort: ForwardedPort) {
    (forwardedPort.configuration as? PortConfiguration.UrlExposure)?.let { localPortValueProperty.set(it.exposedUrl) }
  }
}
