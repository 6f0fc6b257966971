/*
 * Checks the options built by buildNoLobbyStarterCliOptions. Commons-cli's DefaultParser must
 * accept them by short and long name and reject unknown ones. printHelpAndExitWithError must print
 * every option to standard output and return exit code 1 with the given message; the stdout helper
 * captures that output so it can be searched.
 */
package com.jetbrains.rdserver.unattendedHost

import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.UnrecognizedOptionException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class UnattendedHostCliTest {
  private val options = buildNoLobbyStarterCliOptions()

  @Test
  fun `the starter's options parse by their short and long names`() {
    // --skipProjectOpening takes no value, so /project lands in argList together with the command
    // name and link, in their given order.
    val cli = DefaultParser().parse(options, arrayOf("unattendedHost", "-p", "7000", "-l", "127.0.0.1", "--sshLinkUser", "u",
                                                     "--skipProjectOpening", "/project", "link"))
    assertEquals("7000", cli.getOptionValue('p'))
    assertEquals("127.0.0.1", cli.getOptionValue('l'))
    assertEquals("u", cli.getOptionValue("sshLinkUser"))
    assertTrue(cli.hasOption("skipProjectOpening"))
    assertFalse(cli.hasOption("sshLinkHost"))
    assertEquals(listOf("unattendedHost", "/project", "link"), cli.argList)
    assertThrows<UnrecognizedOptionException> { DefaultParser().parse(options, arrayOf("--nope")) }
  }

  /**
   * Restores the previous System.out in finally even if the block throws; the captured bytes are
   * decoded with the platform charset.
   */
  private fun stdout(block: () -> Unit): String {
    val out = ByteArrayOutputStream()
    val old = System.out
    System.setOut(PrintStream(out, true))
    try {
      block()
    }
    finally {
      System.setOut(old)
    }
    return out.toString()
  }

  @Test
  fun `help prints every option and fails with the message`() {
    var exitCode = 0
    var message: String? = null
    val printed = stdout { printHelpAndExitWithError("bad option", options).let { exitCode = it.exitCode; message = it.message } }
    assertEquals(1, exitCode)
    assertEquals("bad option", message)
    // Options that have only a long name are searched for without a short prefix.
    for (option in listOf("-p,--port", "-l,--listenOn", "--sshLinkHost", "--sshLinkUser", "--sshLinkPort", "--skipProjectOpening")) {
      assertTrue(printed.contains(option), "$option in\n$printed")
    }
  }
}
