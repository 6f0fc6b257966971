package com.jetbrains.thinclient.connection2

/**
 * A step of the connection process: a description and a suspending action.
 */
sealed interface ConnectionStep {
    fun describe(): String
    suspend fun run()
}
