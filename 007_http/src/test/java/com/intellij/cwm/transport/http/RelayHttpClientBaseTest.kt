/*
 * Runs an HttpServer on a free local port that records the path and body of every request and
 * answers with answerCode and answerBody, which each test sets before its call. A Client subclass
 * reaches the protected executeRequest. The tests check the posted JSON, the paths built under
 * relayUri and the reading of answers. They also check the errors for a non-2xx status, a missing
 * field and a port with no server.
 */
package com.intellij.cwm.transport.http

import com.intellij.cwm.transport.http.requests.ConnectRequest
import com.intellij.cwm.transport.http.requests.TokenExchangeRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.ConnectPayload
import com.jetbrains.codeWithMe.model.RelayIdentifier
import com.jetbrains.codeWithMe.model.RelayTransport
import com.jetbrains.codeWithMe.model.TokenExchangeResult
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URI
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The HTTP and JSON work under the relay client's requests, against a relay on this machine. */
class RelayHttpClientBaseTest {
  private var answerCode = 200
  private var answerBody = ""
  private val received = mutableListOf<Pair<String, String>>()

  /**
   * Port 0 lets the system pick a free port, and the "/" context receives every path.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
      received += exchange.requestURI.path to String(exchange.requestBody.readAllBytes())
      val bytes = answerBody.toByteArray()
      // For sendResponseHeaders, a length of -1 means no body, so the 204 answer is sent empty.
      exchange.sendResponseHeaders(answerCode, if (bytes.isEmpty()) -1 else bytes.size.toLong())
      if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
      exchange.close()
    }
    start()
  }
  /**
   * The trailing slash is trimmed by RelayRequest, so the request paths come out as /relay/....
   */
  private val relayUri = URI("http://127.0.0.1:${server.address.port}/relay/")

  private class Client(session: RelaySession) : RelayHttpClientBase(session) {
    fun exchange(uri: URI, token: String) = executeRequest<TokenExchangeResult>(TokenExchangeRequest(uri, token))
    fun connect(uri: URI) = executeRequest<EmptyResponse>(ConnectRequest(uri, ConnectPayload(
      "s1", "a1", RelayTransport("QUIC"), "client-1", RelayIdentifier("m1"), null)))
  }

  private val client = Client(OneTimeTokenRelaySession(relayUri.toString()))

  @AfterEach
  fun stop() = server.stop(0)

  @Test
  fun `a request posts its JSON under the server's path and reads the answer`() {
    // The nested "extra" object must be skipped, so the result holds only the two strings.
    answerBody = """{"sessionId":"s7","authToken":"t7","extra":{"nested":[1,2]}}"""
    val (result, code) = client.exchange(relayUri, "one-time")
    assertEquals(TokenExchangeResult("s7", "t7"), result)
    assertEquals(200, code)
    // single also checks that exactly one request has reached the server so far.
    assertEquals("/relay/token/exchange" to """{"token":"one-time"}""", received.single())

    // A 204 with an empty body must read as the EmptyResponse object itself.
    answerCode = 204
    answerBody = ""
    assertSame(EmptyResponse, client.connect(relayUri).first)
    // The payload's null user subject appears as an explicit null field.
    assertEquals("/relay/session/connect" to
                   """{"sessionId":"s1","authToken":"a1","transport":"QUIC","clientId":"client-1","clientMoniker":"m1","userSubject":null}""",
                 received.last())
  }

  @Test
  fun `an error status, a short answer and no server are errors`() {
    answerCode = 404
    answerBody = "no such link"
    // A 404 throws before the body is read as JSON, and the exception keeps the status code.
    val error = assertThrows<ErrorHttpResponseException> { client.exchange(relayUri, "x") }
    assertEquals(404, error.responseCode)

    answerCode = 200
    // A 200 answer without authToken fails in readAnswer with an IOException.
    answerBody = """{"sessionId":"s7"}"""
    assertThrows<IOException> { client.exchange(relayUri, "x") }

    // The socket is closed as soon as its port is known, so most likely nothing listens there and
    // connecting throws an IOException.
    val closedPort = ServerSocket(0).use { it.localPort }
    assertThrows<IOException> { client.exchange(URI("http://127.0.0.1:$closedPort/"), "x") }
  }
}
