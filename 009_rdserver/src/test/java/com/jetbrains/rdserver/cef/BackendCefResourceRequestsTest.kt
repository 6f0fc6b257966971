/*
 * Tests how the backend answers the embedded browser's resource requests, using a local HTTP
 * server with three paths. One path serves a fixed body and echoes a request header, one serves
 * exactly two 1024-byte chunks, and one echoes the posted body with status 201. Each request goes
 * through the browser model's resourceRequest call, which returns the status, MIME type, length
 * and headers. The body is then pulled by repeated nextDataChunk calls until a chunk comes back
 * shorter than asked. A last case points at a port with no listener to check the failure response.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

/** The client's embedded browser asks the backend for a resource; the backend fetches it from its URL and streams it back in chunks. */
class BackendCefResourceRequestsTest {
  /**
   * Each byte is its index modulo 251, so the bytes are not all alike and the reassembled body can
   * be compared byte by byte.
   */
  private val body = ByteArray(2500) { (it % 251).toByte() }
  /**
   * Port 0 lets the system pick a free loopback port, and backlog 0 takes the system default.
   * JUnit makes a new instance for each test, so each test gets its own started server, which
   * tearDown stops.
   */
  private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
    createContext("/page") { exchange ->
      exchange.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
      // Copies the request's X-Asked-With header into the response, or an empty value if it is
      // absent, so one assertion shows the header went to the URL and came back.
      exchange.responseHeaders.add("X-Asked-With", exchange.requestHeaders.getFirst("X-Asked-With") ?: "")
      exchange.sendResponseHeaders(200, body.size.toLong())
      exchange.responseBody.use { it.write(body) }
    }
    createContext("/exact") { exchange ->
      exchange.sendResponseHeaders(200, 2048)
      exchange.responseBody.use { it.write(body, 0, 2048) }
    }
    createContext("/echo") { exchange ->
      val posted = exchange.requestBody.readBytes()
      exchange.sendResponseHeaders(201, posted.size.toLong())
      exchange.responseBody.use { it.write(posted) }
    }
    start()
  }
  private val browser = RdCefBrowser().apply { serveResourceRequests() }

  @AfterEach
  fun tearDown() {
    server.stop(0)
  }

  /**
   * Built from the address the server actually bound, so it carries the chosen port.
   */
  private fun url(path: String) = "http://${server.address.hostString}:${server.address.port}$path"

  private fun request(url: String, method: String = "GET", headers: List<RdCefHeader> = emptyList(), postData: ByteArray? = null): RdCefResponse =
    runBlocking { browser.resourceRequest.startSuspending(RdCefResourceRequest(RdCefRequest(url, method, headers, postData), null)) }

  /**
   * A chunk as long as asked may be followed by more data, so the loop stops only on a shorter
   * one. The list therefore always holds at least one chunk, and the last one may be empty.
   */
  private fun chunks(response: RdCefResponse, size: Int): List<ByteArray> = runBlocking {
    buildList {
      do {
        val chunk = response.nextDataChunk.startSuspending(size)
        add(chunk)
      } while (chunk.size == size)
    }
  }

  @Test
  fun `a resource comes with status, headers and length, then in chunks until a short one`() {
    val response = request(url("/page"), headers = listOf(RdCefHeader("X-Asked-With", "browser")))

    assertEquals(200, response.status)
    assertEquals("text/plain", response.mimeType)
    assertEquals(2500, response.length)
    assertEquals("browser", response.headers.single { it.name.equals("X-Asked-With", ignoreCase = true) }.value)
    val chunks = chunks(response, 1024)
    // 2500 = 1024 + 1024 + 452: two full chunks, then the short one that ends the loop.
    assertEquals(listOf(1024, 1024, 452), chunks.map { it.size })
    assertArrayEquals(body, chunks.reduce { a, b -> a + b })
  }

  @Test
  fun `data of a whole number of chunks ends with an empty chunk`() {
    val response = request(url("/exact"))

    // After 2048 bytes both chunks are full, so only an empty chunk can end the loop.
    assertEquals(listOf(1024, 1024, 0), chunks(response, 1024).map { it.size })
  }

  @Test
  fun `posted data reaches the URL`() {
    val response = request(url("/echo"), method = "POST", postData = "form=1".toByteArray())

    assertEquals(201, response.status)
    // The 6 posted bytes are fewer than the 64 asked, so one chunk carries them all.
    assertEquals("form=1", String(chunks(response, 64).single()))
  }

  @Test
  fun `a URL nobody answers gives a failed status`() {
    // Binding port 0 and closing the socket at once yields a port number with nothing listening
    // behind it.
    val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }

    val response = request("http://${InetAddress.getLoopbackAddress().hostAddress}:$closedPort/page")

    // An unreachable URL still yields a response: status -1 and a single empty chunk.
    assertEquals(-1, response.status)
    assertEquals(0, chunks(response, 1024).single().size)
  }
}
