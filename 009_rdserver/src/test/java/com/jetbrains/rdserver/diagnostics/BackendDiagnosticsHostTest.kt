/*
 * Starts a fresh application for each test, plus a controller app session whose protocol the test
 * also uses to play the client's side. The first test installs client handlers for collectLogs and
 * receiveFile and publishes a session start so the per-client diagnostics host gets created. It
 * then has the host ask for the client's log and transfer it into a local file. The second test
 * drives FingerprintJsonManager over a file in a temporary directory, reading it with and without
 * the create flag.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.fileTransmissionModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/**
 * The backend's side of diagnostics that loads: the per-client host, started with the client's session, fetches the
 * client's logs; the fingerprint file is read. (Collecting the zip and listing fingerprints stop at the hidden strings
 * of BackendDiagnosticsUtil.kt.)
 */
class BackendDiagnosticsHostTest {
  /**
   * JUnit builds a new instance for each test, so each test gets its own application, which
   * tearDown disposes.
   */
  private val application = Main.createApplication()
  private val appSession = RemoteAppSessionImpl(ClientId("diagnostics-client"), ClientType.CONTROLLER, "client").apply {
    protocol = Protocol("diagnostics-client", EdtScheduler, Lifetime.eternal)
  }

  @AfterEach
  fun tearDown() {
    ClientSessionsManager.removeAppSession(appSession)
    Disposer.dispose(application)
    // Clears the global application so no disposed one stays registered for the next test.
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `the host starts with the client's session and fetches the client's logs`(@TempDir dir: Path) {
    // Arbitrary bytes that must arrive unchanged in the transferred file.
    val logs = byteArrayOf(80, 75, 5, 6, 0, 0)
    val uuid = UUID.randomUUID()
    val clientProtocol = appSession.protocol
    var answers: LogFileData? = null
    // The handler reads answers when it is called, so it answers null until the test assigns a
    // LogFileData below.
    clientProtocol.codeWithMeDiagnosticsModel.collectLogs.set { _, _ -> RdTask.fromResult(answers) }
    // Returns the bytes only for the uuid named in the LogFileData. A matching file therefore
    // proves the host passed that uuid on to the transfer.
    clientProtocol.fileTransmissionModel.receiveFile.set { _, request ->
      RdTask.fromResult(if (request.uuid == uuid) logs else ByteArray(0))
    }

    // The app session is registered before the session start is published.
    ClientSessionsManager.addAppSession(appSession)
    val session = RemoteProjectSessionImpl(appSession, ProjectManager.getInstance().openProject(dir))
    application.messageBus.syncPublisher(RemoteClientSessionListener.TOPIC).sessionStarted(session, Lifetime.eternal)
    // The non-null assertion requires that publishing sessionStarted has already created the host
    // service on the app session.
    val host = appSession.getServiceIfCreated(BackendDiagnosticsHost::class.java)!!

    runBlocking {
      // While the client answers null, getLog gives null rather than a log to transmit.
      assertNull(host.getLog())
      answers = LogFileData("client-logs.zip", uuid)
      val file = host.getLog()!!.transmitLogFile("client", appSession)
      assertTrue(file.name.startsWith("client"))
      // The file holds exactly the bytes receiveFile returned for the matching uuid. It is then
      // deleted so nothing outlives the test.
      assertArrayEquals(logs, file.readBytes())
      file.delete()
    }
  }

  @Test
  fun `the fingerprint file is read, and a missing one is created empty on request`(@TempDir dir: Path) {
    val manager = FingerprintJsonManager()
    val file = dir.resolve("session").resolve(FingerprintJsonManager.SESSIONS_JSON)

    // With create set to false, a missing file gives an empty list and stays missing.
    assertEquals(emptyList<Fingerprint>(), manager.getFingerprints(file, false))
    assertTrue(Files.notExists(file))
    // With create set to true, the file and its missing session directory are written, and the
    // file holds an empty JSON array.
    assertEquals(emptyList<Fingerprint>(), manager.getFingerprints(file, true))
    assertEquals("[]", Files.readString(file))

    Files.writeString(file, """[{"fingerprint": "a1", "started": 1}, {"name": "x", "fingerprint": "b2"}]""")
    // Fields other than fingerprint are ignored, and entries keep their order.
    assertEquals(listOf(Fingerprint("a1"), Fingerprint("b2")), manager.getFingerprints(file, false))
  }
}
