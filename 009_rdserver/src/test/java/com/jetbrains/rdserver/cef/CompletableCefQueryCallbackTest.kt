package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQuerySuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.cef.browser.CefBrowser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * A handler's answer to a browser query, as the router awaits it: a success or a failure goes back to the client, and
 * the router's own cancellation is told apart from the client's (a coroutine cancellation), so it answers a failure.
 */
class CompletableCefQueryCallbackTest {
  private val browser = CefBrowser { 7 }

  @Test
  fun `the handler's answer is awaited, and the router's cancellation is not a coroutine cancellation`() = runBlocking {
    val answered = CompletableCefQueryCallback(browser)
    val pending = async { answered.await() }
    answered.success("42")
    assertEquals(RdCefQuerySuccess("42"), pending.await())

    val failed = CompletableCefQueryCallback(browser).apply { failure(404, "none") }
    assertEquals(RdCefQueryFailure(404, "none"), failed.await())

    val cancelled = CompletableCefQueryCallback(browser).apply { cancel("handler removed") }
    val e = assertThrows<OurCancellationException> { runBlocking { cancelled.await() } }
    assertEquals("handler removed", e.message)
    assertFalse(CancellationException::class.java.isInstance(e))
  }
}
