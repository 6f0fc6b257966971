/*
 * Worked case: with a 100 ms start and a 1 s ceiling, the delays run 100, 200, 400, 800, then 1000
 * twice, because 1600 is capped. After the call on k.m.G() the policy is expected to begin again
 * at 100.
 */
package com.jetbrains.thinclient.connection.retry.backoff

import com.intellij.platform.split.connection.G.k
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class BackoffPolicyTest {
  @Test
  fun `the delay doubles up to its ceiling and starts over for a new link`() {
    val policy = BackoffPolicy(100.milliseconds, 1.seconds)
    k.m.G().G(false)

    assertEquals(listOf(100L, 200L, 400L, 800L, 1000L, 1000L), List(6) { policy.nextDelay().inWholeMilliseconds })
    k.m.G().G(false)
    assertEquals(100L, policy.nextDelay().inWholeMilliseconds)
  }
}
