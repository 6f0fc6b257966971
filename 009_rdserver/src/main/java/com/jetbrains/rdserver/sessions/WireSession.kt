/*
 * Coordinates one peer's connection attempts: each connect call queues its wire, asks the host for
 * confirmation only once, and returns a future with that wire's own verdict. The decision state
 * arrives through stateFuture; a declined or guest-limit state finishes resultFuture with no wire,
 * otherwise one wire is picked: the first wire to pass isTrusted, else the first pending wire
 * after a two-second wait. After resultFuture completes, the session ends at once if no wire was
 * picked, or else when the picked wire's G() reports an event other than X.m or S.m. Ending the
 * lifetime calls host.onSessionTerminated.
 */
package com.jetbrains.rdserver.sessions

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.T.D
import com.intellij.platform.split.connection.T.S
import com.intellij.platform.split.connection.T.X
import com.intellij.platform.split.connection.T.Y
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ConnectionFactory
import com.jetbrains.rdserver.session.PeerInfo
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

class WireSession(
    private val host: ConnectionFactory,
    private val peer: PeerInfo,
    private val trusted: Boolean,
) {
    private val remoteId: String = peer.remoteId()
    private val localId: String = peer.localId()
    private val lifetime = LifetimeDefinition()

    /**
     * Handed to the host in requestConfirmation; its completion drives onStateDecided.
     */
    private val stateFuture = CompletableFuture<DecisionState>()
    /**
     * Holds the picked wire, or null when refused, with the state; onState checks isDone, and
     * complete ignores later calls, so the first completion wins.
     */
    private val resultFuture = CompletableFuture<Pair<Y?, DecisionState>>()
    private val pendingWires: MutableList<Y> = mutableListOf()
    private val askedConfirmation = AtomicBoolean()

    /**
     * Set only in connect, to the first wire that passes isTrusted.
     */
    private var activeWire: Y? = null

    init {
        stateFuture.thenAccept { state -> onStateDecided(state) }
        lifetime.onTermination {
            if (LOG.isDebugEnabled) {
                LOG.debug("$remoteId")
            }
            host.onSessionTerminated(this)
        }
        resultFuture.handle { pair, _ -> onResultReady(pair) }
    }

    fun getHost(): ConnectionFactory = host
    fun getPeer(): PeerInfo = peer
    fun getRemoteId(): String = remoteId
    fun getLocalId(): String = localId

    fun close() {
        lifetime.terminate()
    }

    private fun onStateDecided(state: DecisionState?) {
        when (state) {
            DecisionState.USER_DECLINED, DecisionState.GUEST_LIMIT_REACHED -> resultFuture.complete(null to state)
            else -> {
                if (activeWire == null) {
                    // give a trusted wire some time to connect before falling back to the first pending one
                    delayFuture(Duration.ofSeconds(2)).thenAccept { onState(state!!) }
                } else {
                    onState(state!!)
                }
            }
        }
    }

    private fun onState(state: DecisionState) {
        // Both the delayed call and a trusted wire arriving in connect can reach here, so only the
        // first one picks the wire.
        if (resultFuture.isDone)
            return
        // Example: untrusted wires A then B with no trusted wire, so after the delay A is picked
        // and B is later declined.
        val wire = activeWire ?: pendingWires.first()
        if (LOG.isDebugEnabled) {
            LOG.debug("${wire.G()}$remoteId")
        }
        resultFuture.complete(wire to state)
    }

    private fun onResultReady(pair: Pair<Y?, DecisionState>): Any {
        val (wire) = pair
        // With no wire (declined or guest limit), the session ends at once; terminate's Unit
        // serves as the Any result.
        val flow = wire?.G() ?: return lifetime.terminate()
        // The subscription lasts only as long as the session's lifetime, so it stops once the
        // session ends.
        flow.advise(lifetime.lifetime) { event ->
            if (event != X.m && event != S.m) lifetime.terminate()
        }
        return Unit
    }

    private fun requestConfirmation(peerInfo: PeerInfo, wire: Y) {
        if (askedConfirmation.compareAndSet(false, true)) {
            host.askForConfirmationIfNeeded(remoteId, peerInfo, wire, stateFuture)
        }
    }

    private fun Y.isTrusted(): Boolean {
        return this.transport()?.G()?.G() == true
    }

    fun connect(wire: Y, peerInfo: PeerInfo): CompletableFuture<D> {
        if (wire.isTrusted() && activeWire == null) {
            if (LOG.isDebugEnabled) {
                LOG.debug("${wire.G()}")
            }
            activeWire = wire
            // State was decided earlier, perhaps during the two-second wait, so the trusted wire
            // is picked now instead of waiting.
            if (stateFuture.isDone) {
                if (LOG.isDebugEnabled) {
                    LOG.debug("${stateFuture.get()}")
                }
                onState(stateFuture.get())
            }
        }
        // Every wire is queued, trusted or not, so one is available as the fallback.
        synchronized(pendingWires) { pendingWires.add(wire) }

        if (LOG.isDebugEnabled) {
            LOG.debug("${wire.G()}$remoteId")
        }
        requestConfirmation(peerInfo, wire)

        // Each caller gets a verdict for its own wire from the one shared result.
        return resultFuture.handle { pair, e -> computeDecision(wire, pair, e) }
    }

    private fun computeDecision(wire: Y, pair: Pair<Y?, DecisionState>, e: Throwable?): D {
        val (preferred, state) = pair
        if (LOG.isDebugEnabled) {
            LOG.debug("${wire.G()}${preferred?.G()}$state")
        }
        // without a picked wire the decision state alone determines the result
        val accepted = preferred === wire || preferred == null
        if (LOG.isDebugEnabled) {
            LOG.debug("$accepted")
        }
        // Example: A untrusted, then B trusted before the decision; B is picked, so A gets
        // DECLINED and B gets the mapped state.
        if (!accepted) {
            return D.DECLINED
        }
        return when (state) {
            DecisionState.USER_DECLINED -> D.USER_DECLINED
            DecisionState.GUEST_LIMIT_REACHED -> D.GUEST_LIMIT_REACHED
            DecisionState.ACCEPTED -> D.ACCEPTED
            DecisionState.PASSWORD_REQUIRED -> D.PASSWORD_REQUIRED
        }
    }

    companion object {
        private val LOG = Logger.getInstance(WireSession::class.java)
    }

}
