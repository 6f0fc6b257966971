package com.jetbrains.thinclient.link

import com.intellij.ide.CliResult
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred

/**
 * `<command> <link>`: connects the client to the backend of the link (`tcp://host:port`) and runs until the link loop
 * ends; `<command> disconnect` ends the connection. A later launch hands its command line to the running client, so a
 * new link moves the connection there.
 */
class ThinClientLinkStarter : ModernApplicationStarter() {
  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun start(args: List<String>) {
    val result = processExternalCommandLine(args, null)
    if (result.exitCode != 0) {
      System.err.println(result.message)
      application.exit(false, true, false, result.exitCode)
      return
    }
    val end = CompletableDeferred<Throwable?>()
    service<LinkConnectionLoop>().job().invokeOnCompletion { end.complete(it) }
    val cause = end.await()
    application.exit(false, true, false, if (cause == null || cause is CancellationException) 0 else 1)
  }

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val argument = args.getOrNull(1)
    if (argument == null || args.size > 2) {
      return CliResult(1, PlatformFrontendSplitBundle.message("link.usage", args.firstOrNull()))
    }
    val loop = service<LinkConnectionLoop>()
    if (argument == DISCONNECT) {
      loop.disconnect()
      return CliResult(0, PlatformFrontendSplitBundle.message("link.disconnecting"))
    }
    val uri = try {
      URI(argument)
    }
    catch (_: URISyntaxException) {
      return CliResult(1, PlatformFrontendSplitBundle.message("link.invalid", argument))
    }
    loop.connect(uri)
    return CliResult(0, PlatformFrontendSplitBundle.message("link.connecting", uri))
  }

  private companion object {
    const val DISCONNECT = "disconnect"
  }
}
