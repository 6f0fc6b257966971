/*
 * Tests that the frontend's request executor and its language plug-in sync manager reach the
 * backend through the protocol of a controller app session. The field initializers create the
 * application, a lifetime, and that session with a protocol on a background scheduler, and
 * register the session. Each test then sets handlers on the protocol's models in place of a
 * backend and records what reaches them. tearDown removes every app session, then terminates the
 * lifetime, then disposes the application.
 */
package com.jetbrains.thinclient.document

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.idea.Main
import com.intellij.ide.plugins.InstalledPluginsState
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequestCall
import com.jetbrains.rd.ide.model.RdSaveSettingsRequest
import com.jetbrains.rd.ide.model.frontendRequestsModel
import com.jetbrains.rd.ide.model.languagePluginSyncModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.thinclient.document.listeners.FrontendSaveAllDocumentsListener
import com.jetbrains.thinclient.pluginsSync.ThinClientLanguagePluginsSyncManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The frontend's saves, refreshes and language plug-ins reach the backend over the controller session's protocol. */
class FrontendForwardingTest {
  private val application = Main.createApplication()
  private val lifetime = LifetimeDefinition()
  private val session = ClientAppSessionImpl(ClientId("frontend"), ClientType.CONTROLLER, "frontend").also {
    it.protocol = Protocol("frontend", lifetime.createBackgroundScheduler("frontend"), lifetime)
    ClientSessionsManager.addAppSession(it)
  }

  @AfterEach
  fun tearDown() {
    ClientSessionsManager.getAppSessions(ClientKind.ALL).forEach { ClientSessionsManager.removeAppSession(it) }
    lifetime.terminate()
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `a save or a refresh is sent to the backend as a request, but not while all documents are saved for it`() {
    val received = LinkedBlockingQueue<RdRequestCall>()
    // The handler records each call and answers with a task already set to Unit.
    session.protocol.frontendRequestsModel.request.set { _, call -> received.add(call); RdTask<Unit>().apply { set(Unit) } }
    val handler = SaveAndSyncHandler.getInstance()

    runBlocking {
      // Three attempts are made: a refresh, a settings save, and a refresh made while
      // savingAllDocuments runs; the assertions below expect only the first two to arrive.
      handler.refreshOpenFiles()
      handler.save(SaveAndSyncHandler.SaveTask(forceSavingAllSettings = true), forceExecuteImmediately = false)
      FrontendSaveAllDocumentsListener.savingAllDocuments { handler.refreshOpenFiles() }
    }

    // Each poll waits up to 5 s; if nothing arrives, !! throws a NullPointerException instead of
    // the test hanging.
    val refresh = received.poll(5, TimeUnit.SECONDS)!!
    val save = received.poll(5, TimeUnit.SECONDS)!!
    assertTrue(refresh.request is RdRefreshRequest)
    val settings = save.request as RdSaveSettingsRequest
    assertTrue(settings.forceSavingAllSettings)
    assertFalse(settings.forceExecuteImmediately)
    // Ids count from 0 in send order: the refresh gets 0 and the save gets 1, and the executor's
    // lastQueuedRequest is expected to be that last id, 1.
    assertEquals(listOf(0L, 1L), listOf(refresh.id, save.id))
    assertEquals(1L, FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest)
    // The refresh made inside savingAllDocuments must not arrive within 200 ms.
    assertEquals(null, received.poll(200, TimeUnit.MILLISECONDS))
  }

  @Test
  fun `a language plug-in is installed and uninstalled on the backend, and the backend learns what the client has`() {
    val model = session.protocol.languagePluginSyncModel
    val installedOnBackend = mutableListOf<String>()
    // The fake backend keeps a list of installed ids: install appends, uninstall removes, and both
    // answer true.
    model.installOnBackend.set { _, id -> installedOnBackend.add(id); RdTask<Boolean>().apply { set(true) } }
    model.uninstallOnBackend.set { _, id -> installedOnBackend.remove(id); RdTask<Boolean>().apply { set(true) } }
    val manager = ThinClientLanguagePluginsSyncManager.getInstance(session)
    val go = PluginId.getId("org.example.go")
    val rust = PluginId.getId("org.example.rust")
    val kotlin = PluginId.getId("org.example.kotlin")
    // go and rust are loaded, while kotlin is only reported as installed during this run and never
    // loaded.
    PluginManagerCore.loadPlugin(go)
    PluginManagerCore.loadPlugin(rust)
    InstalledPluginsState.getInstance().onPluginInstall(kotlin)

    runBlocking {
      // pluginInstalled is expected to reach installOnBackend once, with the id string of rust.
      assertTrue(manager.pluginInstalled(rust))
      assertEquals(listOf("org.example.rust"), installedOnBackend)

      // Each question goes through the isPluginInstalledOnClient call the way the backend would
      // ask it, bound to the test lifetime.
      suspend fun asked(id: PluginId) = model.isPluginInstalledOnClient.startSuspending(lifetime, id.idString)
      assertTrue(asked(go), "loaded and not yet synchronised")
      assertFalse(asked(rust), "loaded and already synchronised")
      assertTrue(asked(kotlin), "installed during this run")
      // An id that is neither loaded nor installed is expected to be reported as absent.
      assertFalse(asked(PluginId.getId("org.example.none")))

      // After the uninstall the fake's list is empty again, and the answer for rust turns back to
      // true.
      assertTrue(manager.pluginUninstalled(rust))
      assertEquals(emptyList<String>(), installedOnBackend)
      assertTrue(asked(rust), "uninstalled from the backend, so no longer counted as synchronised")
    }
  }
}
