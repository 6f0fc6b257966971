/*
 * Starts an application, collects the balloon ids of every extension on the statistics balloon-id
 * extension point, and checks that they equal the display id values of CWMHostNotifications in
 * enum order. tearDown disposes the application and clears the global one.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.idea.Main
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.util.Disposer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Usage statistics learn the host's balloon ids from the extension the descriptor registers. */
class CwmHostBalloonIdsHolderTest {
  private val application = Main.createApplication()

  @AfterEach
  fun tearDown() {
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `the registered holder lists the host notifications' display ids`() {
    // flatMap joins the ids of all registered holders, so a second holder or a repeated id would
    // make the lists differ.
    val ids = ExtensionPointName<BalloonIdsHolder>("com.intellij.statistics.balloonIdsHolder").extensionList.flatMap { it.balloonIds }

    assertEquals(CWMHostNotifications.DisplayId.entries.map { it.value }, ids)
  }
}
