/*
 * Runs the unattendedRegisterBackendLocation starter against temporary home, system and config
 * folders set as system properties, both through Main.run and as an external command. A successful
 * run creates a symbolic link named ide-home in the given folder, pointing at the home folder, and
 * exits with 0. A real folder already in that place, or a missing folder argument, gives 1.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class UnattendedRegisterBackendLocationStarterTest {
  @TempDir
  lateinit var tmp: Path
  private lateinit var home: Path
  private val properties = listOf("idea.home.path", "idea.system.path", "idea.config.path")
  /**
   * Captured at construction, before setUp overwrites them; tearDown restores each value and
   * clears those that were unset.
   */
  private val saved = properties.associateWith { System.getProperty(it) }

  @BeforeEach
  fun setUp() {
    home = Files.createDirectories(tmp.resolve("ide-home"))
    System.setProperty("idea.home.path", home.toString())
    System.setProperty("idea.system.path", tmp.resolve("system").toString())
    System.setProperty("idea.config.path", tmp.resolve("config").toString())
  }

  @AfterEach
  fun tearDown() {
    saved.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
  }

  private fun launch(vararg args: String): Int = Main.run(arrayOf("unattendedRegisterBackendLocation", *args))

  @Test
  fun `the launcher registers the backend location and exits`() {
    // The nested folder does not exist yet, so the run has to create it.
    val dist = tmp.resolve("dist/nested")
    assertEquals(0, launch(dist.toString()))
    val link = dist.resolve("ide-home")
    assertTrue(Files.isSymbolicLink(link))
    assertEquals(home, Files.readSymbolicLink(link))
    // registering again keeps the link
    assertEquals(0, launch(dist.toString()))
  }

  @Test
  fun `a foreign file in the link's place or a missing folder fails`() {
    val dist = tmp.resolve("dist")
    Files.createDirectories(dist.resolve("ide-home"))
    // A real folder in the link's place is not replaced: the run fails and the folder stays a
    // folder.
    assertEquals(1, launch(dist.toString()))
    assertTrue(!Files.isSymbolicLink(dist.resolve("ide-home")))
    assertEquals(1, launch())
  }

  @Test
  fun `an external command resolves the folder against its working directory`() {
    // Finding the starter needs an application, so this test creates its own and disposes it in
    // finally.
    val app = Main.createApplication()
    try {
      val starter = ApplicationStarter.findStarter("unattendedRegisterBackendLocation")!!
      // processExternalCommandLine suspends, hence runBlocking; the relative path rel resolves
      // against tmp, passed as the working directory.
      val result = runBlocking { starter.processExternalCommandLine(listOf("unattendedRegisterBackendLocation", "rel"), tmp.toString()) }
      assertEquals(0, result.exitCode)
      assertEquals(home, Files.readSymbolicLink(tmp.resolve("rel/ide-home")))
    }
    finally {
      Disposer.dispose(app)
      ApplicationManager.setApplication(null)
    }
  }
}
