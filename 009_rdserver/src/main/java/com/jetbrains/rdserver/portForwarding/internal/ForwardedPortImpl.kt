package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation

/** A port in a manager's list; it stops being valid when the manager removes it. */
class ForwardedPortImpl private constructor(
  private val targetPort: Int,
  val labels: Set<String>,
  private val portConfiguration: PortConfiguration,
  private val portPresentation: PortPresentation,
) : ForwardedPort {
  @Volatile
  var isValid: Boolean = true
    private set

  /** The port that listens on the other side, once its socket is bound. */
  @Volatile
  var counterpartPort: Int? = null

  override fun getTargetPortNumber(): Int = targetPort

  override fun getCounterpartPortNumber(): Int? = counterpartPort

  override fun getConfiguration(): PortConfiguration = portConfiguration

  override fun getPresentation(): PortPresentation = portPresentation

  fun setValid(valid: Boolean) {
    isValid = valid
  }

  override fun toString(): String =
    "ForwardedPort($targetPort, ${portConfiguration.javaClass.simpleName}, counterpart=$counterpartPort, labels=$labels)"

  companion object {
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl =
      ForwardedPortImpl(portNumber, labels, configuration, presentation)
  }
}
