package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.Defaults
import com.jetbrains.rdserver.ports.PortConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {

    // Drops the command name and strips the remote-dev specific arguments
    private fun getCleanedArguments(args: List<String>): List<String> = UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()

    /**
     * Treats the first cleaned argument as a starter name and returns the starter registered under
     * it; when the list is empty or no starter matches, it falls back to IdeStarter. For example,
     * ["x", "a"] looks up "x", and the delegate then receives both "x" and "a".
     */
    private fun getDelegateStarter(args: List<String>): ApplicationStarter {
        val nameOfStarter = args.getOrNull(0)
        if (nameOfStarter != null) {
            ApplicationStarter.findStarter(nameOfStarter)?.let {
                return it
            }
        }
        return IdeStarter()
    }

    /**
     * Open so subclasses can pass a different port configuration to UnattendedStarterUtil.start.
     */
    open val defaultPort: PortConfig = Defaults.UNATTENDED_HOST

    /**
     * Subclass hook that runs after the remote-dev setup and before the delegate is looked up, so
     * it sees the cleaned arguments.
     */
    open suspend fun beforeDelegatingInStart(args: List<String>) {}

    override suspend fun start(args: List<String>) {
        // Receives the arguments without the command name but before remote-dev arguments are
        // stripped, so it can still read them.
        UnattendedStarterUtil.start(defaultPort, args.drop(1))

        val cleanedArguments = getCleanedArguments(args)
        beforeDelegatingInStart(cleanedArguments)
        val delegateStarter = getDelegateStarter(cleanedArguments)
        // Modern starters run in the current coroutine context. Other starters have their blocking
        // main run in a context chosen from requiredModality.
        if (delegateStarter is ModernApplicationStarter) {
            delegateStarter.start(cleanedArguments)
        }
        else {
            val dispatcher = when (delegateStarter.requiredModality) {
                 // Keeps the caller's context, so main is not moved onto the EDT.
                 ApplicationStarter.NOT_IN_EDT ->
                     EmptyCoroutineContext
                 // Runs on the EDT with any modality state.
                 ApplicationStarter.ANY_MODALITY ->
                     Dispatchers.EDT + ModalityState.any().asContextElement()
                 else ->
                     Dispatchers.EDT
            }
            withContext(dispatcher) {
                delegateStarter.main(cleanedArguments)
            }
        }
    }

    override val isHeadless: Boolean = false

    override fun canProcessExternalCommandLine() = true

    /**
     * Suspends until the command-line processor's future completes and returns its CliResult.
     */
    override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
        val cleanedArguments = getCleanedArguments(args)
        return CommandLineProcessor.processExternalCommandLine(cleanedArguments, currentDirectory).future.await()
    }

    override fun premain(args: List<String>) {
        UnattendedStarterUtil.premain()
        val cleanedArguments = getCleanedArguments(args)
        // Uses the same cleaning and lookup as start, so with the same arguments premain and start
        // pick the same delegate.
        getDelegateStarter(cleanedArguments).premain(cleanedArguments)
    }
}
