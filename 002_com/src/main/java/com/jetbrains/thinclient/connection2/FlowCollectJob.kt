/*
 * Waits for a connection context from the flow, writes that context's descriptor fingerprint
 * through the SessionConnector, then serves requests inside SessionBootstrap.withConnection.
 * Because run is typed Nothing, it ends only by throwing.
 */
package com.jetbrains.thinclient.connection2

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.StateSync
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.SessionBootstrap
import com.jetbrains.thinclient.connection.ConnectionContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class FlowCollectJob(
    private val lifetime: Lifetime,
    private val flow: StateFlow<ConnectionInfo>,
    private val connector: SessionConnector,
) {
    suspend fun run(scope: CoroutineScope): Nothing {
        val context = StateSync.awaitContext(lifetime, scope, flow)

        SessionConnector.writeFingerprintFor(connector, context.descriptor().fingerprint())

        SessionBootstrap.withConnection(context) {
            // RequestCoroutine.run returns Nothing, so this block never completes normally.
            RequestCoroutine(context).run()
        }
    }
}
