/*
 * Passes its context to ProtocolHolder.protocol.serve. Because run is typed Nothing, it exits only
 * by throwing.
 */
package com.jetbrains.thinclient.connection2

import com.jetbrains.thinclient.connection.ProtocolHolder
import com.jetbrains.thinclient.connection.ConnectionContext

internal class RequestCoroutine(
    private val request: ConnectionContext,
) {
    suspend fun run(): Nothing {
        ProtocolHolder.protocol.serve(request)
    }
}
