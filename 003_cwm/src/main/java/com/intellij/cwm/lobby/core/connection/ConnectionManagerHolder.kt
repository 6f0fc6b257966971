package com.intellij.cwm.lobby.core.connection

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.atomic.AtomicBoolean

/** A project's connection to the lobby, which answers an HTTP request with the project's join URI. */
class ConnectionManagerHolder(private val project: Project) {
  private val joinUri = CompletableFuture<URI>()
  private val connecting = AtomicBoolean(false)

  /** Connects to the lobby endpoint at [host]:[port] (the first connection only) for the join URI. */
  fun connect(host: String, port: Int) {
    request(URI("http", null, host, port, "/", null, null))
  }

  /** The join URI; without a connection yet, asks the lobby server of the settings. */
  fun serverUri(): CompletionStage<URI> {
    request(service<CodeWithMeSystemSettings>().serverUrl.toURI())
    return joinUri
  }

  private fun request(lobby: URI) {
    if (connecting.getAndSet(true)) return
    LOG.info("Lobby connection of ${project.name} to $lobby")
    HttpClient.newHttpClient().sendAsync(HttpRequest.newBuilder(lobby).GET().build(), HttpResponse.BodyHandlers.ofString())
      .whenComplete { response, error ->
        when {
          error != null -> joinUri.completeExceptionally(error)
          response.statusCode() != 200 -> joinUri.completeExceptionally(IllegalStateException("The lobby at $lobby answered ${response.statusCode()}"))
          else -> runCatching { URI(response.body().trim()) }.fold(joinUri::complete, joinUri::completeExceptionally)
        }
      }
  }

  companion object {
    private val LOG = logger<ConnectionManagerHolder>()

    @JvmStatic
    fun getInstance(project: Project): ConnectionManagerHolder = project.service()
  }
}
