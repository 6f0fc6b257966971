/*
 * Tests which strategy the first sync picks from a settings file's local and remote bytes. Worked
 * cases: equal or both-empty content needs nothing; content only locally is copied to the backend,
 * content only remotely goes to the frontend, and different content on both sides is left to the
 * user.
 */
package com.jetbrains.thinclient.settings

import com.jetbrains.thinclient.settings.fileBasedSync.FirstInitialSyncStrategyProvider
import com.jetbrains.thinclient.settings.fileBasedSync.InitialSyncStrategy
import com.jetbrains.thinclient.settings.fileBasedSync.SettingsFileSnapshot
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class FirstInitialSyncStrategyProviderTest {
  private fun strategy(local: String, remote: String) =
    FirstInitialSyncStrategyProvider.getStrategy(SettingsFileSnapshot(local.toByteArray(), remote.toByteArray()))

  @Test
  fun `the first sync copies toward the empty side, skips equal files and leaves conflicts to the user`() {
    assertEquals(InitialSyncStrategy.NOT_REQUIRED, strategy("<a/>", "<a/>"))
    assertEquals(InitialSyncStrategy.NOT_REQUIRED, strategy("", ""))
    assertEquals(InitialSyncStrategy.COPY_TO_BACKEND, strategy("<a/>", ""))
    assertEquals(InitialSyncStrategy.COPY_TO_FRONTEND, strategy("", "<b/>"))
    assertEquals(InitialSyncStrategy.MANUAL_CONFLICT_RESOLUTION, strategy("<a/>", "<b/>"))
  }
}
