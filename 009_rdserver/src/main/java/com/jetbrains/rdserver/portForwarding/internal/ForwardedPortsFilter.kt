/*
 * Selects forwarded ports from a list by direction and by port number. A port counts as direct
 * when its configuration is global or per-client direct, and as reversed when it is per-client
 * reversed. The public functions pick a direction class and then match on either targetPortNumber
 * or counterpartPortNumber. The backend and frontend helpers join two such selections. Every
 * function filters the given list and returns a new list, keeping the input order within each
 * part.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

internal object ForwardedPortsFilter {
    /**
     * The when is used as an expression, so it must cover every PortDirectionType value, and
     * adding a new value forces a new branch here.
     */
    fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
        return when (direction) {
            PortDirectionType.DIRECT -> filterDirectForwardedPorts()
            PortDirectionType.REVERSED -> filterReverseForwardedPorts()
        }
    }

    /**
     * Global ports are grouped with the per-client direct ones, so they only ever show up under
     * the DIRECT direction here.
     */
    fun List<ForwardedPort>.filterDirectForwardedPorts() =
        filter {
            isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration)
        }

    fun List<ForwardedPort>.filterReverseForwardedPorts() =
        filter {
            isPerClientReversedForwardedPort(it.configuration)
        }

    /**
     * with(ports) makes the private List extensions callable on ports as the receiver. Only the
     * port number matched changes between this and the counterpart variant.
     */
    fun filterForwardedPortsByTargetPortNumber(
        ports: List<ForwardedPort>,
        portDirectionType: PortDirectionType,
        targetPortNumber: Int
    ): List<ForwardedPort> = with(ports) {
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
        }
    }

    fun filterForwardedPortsByCounterpartPortNumber(
        ports: List<ForwardedPort>,
        portDirectionType: PortDirectionType,
        counterpartPortNumber: Int
    ): List<ForwardedPort> = with(ports) {
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
        }
    }

    /**
     * Joins direct ports whose target is portNumber with reversed ports whose counterpart is
     * portNumber. For example, with portNumber 8080, a direct port with target 8080 and a reversed
     * port with counterpart 8080 are both returned, direct first. plus concatenates the two lists
     * without removing duplicates.
     */
    fun filterBackendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int): List<ForwardedPort> = with(ports) {
        val portsForFrontend = filterDirectPortsByTargetPortNumber(portNumber)
        val portsForBackend = filterReversePortsByCounterpartPortNumber(portNumber)
        return portsForFrontend.plus(portsForBackend)
    }

    /**
     * Mirrors filterBackendForwardedPorts, with the port fields swapped: direct ports match on
     * counterpart and reversed ports match on target.
     */
    fun filterFrontendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int): List<ForwardedPort> = with(ports) {
        val portsForBackend = filterDirectPortsByCounterpartPortNumber(portNumber)
        val portsForFrontend = filterReversePortsByTargetPortNumber(portNumber)
        return portsForBackend.plus(portsForFrontend)
    }

    /**
     * Applies the same direction test as filterDirectForwardedPorts together with the port-number
     * check, in a single pass over the list.
     */
    private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {

        return filter {
            (isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration))
                    && it.targetPortNumber == targetPortNumber
        }
    }

    private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(
        counterpartPortNumber: Int
    ): List<ForwardedPort> {
        return filter {
            (isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration))
                    && it.counterpartPortNumber == counterpartPortNumber
        }
    }

    private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int) =
        filter {
            isPerClientReversedForwardedPort(it.configuration)
                    && it.targetPortNumber == targetPortNumber
        }

    /**
     * The counterpart-side match for reversed ports, used by filterBackendForwardedPorts and by
     * the REVERSED branch of the counterpart filter.
     */
    private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(
        counterpartPortNumber: Int
    ): List<ForwardedPort> {
        return filter {
            isPerClientReversedForwardedPort(it.configuration)
                    && it.counterpartPortNumber == counterpartPortNumber
        }
    }

    private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)

}
