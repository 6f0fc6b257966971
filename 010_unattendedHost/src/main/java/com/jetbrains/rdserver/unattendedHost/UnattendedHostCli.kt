package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress
import java.net.UnknownHostException

/** An option's value with the notice or error that came up while finding it. */
class OptionWithError(val value: String, val error: String? = null)

/** The options of the unattended host starter: `[options] [projectDir [joinLink]]`. */
fun buildNoLobbyStarterCliOptions(): Options = Options()
  .addOption(Option.builder("p").longOpt("port").hasArg().argName("port").desc("Port the backend listens on").build())
  .addOption(Option.builder("l").longOpt("listenOn").hasArg().argName("host").desc("Address the backend listens on").build())
  .addOption(Option.builder("h").longOpt("help").desc("Print this help").build())
  .addOption(Option.builder().longOpt("sshLinkHost").hasArg().argName("host")
               .desc("SSH host in the links (default: this machine's name)").build())
  .addOption(Option.builder().longOpt("sshLinkUser").hasArg().argName("user")
               .desc("SSH user in the links (default: the current user)").build())
  .addOption(Option.builder().longOpt("sshLinkPort").hasArg().argName("port").desc("SSH port in the links (default: 22)").build())
  .addOption(Option.builder().longOpt("skipProjectOpening").desc("Start without opening the project").build())

/** Prints the options' help and gives a failed result with the message. */
fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  val help = StringWriter()
  PrintWriter(help).use {
    HelpFormatter().printHelp(it, HelpFormatter.DEFAULT_WIDTH, "<command> [options] [projectDir [joinLink]]", null, options,
                              HelpFormatter.DEFAULT_LEFT_PAD, HelpFormatter.DEFAULT_DESC_PAD, null)
  }
  println(help.toString().trimEnd())
  return CliResult(1, message)
}

/** Prints the links a client connects with, and the notices found while building them. */
fun prettyPrintLinks(tcpLink: String, httpLink: String?, gatewayLink: String?, errors: List<String>) {
  val lines = buildList {
    add("Join link: $tcpLink")
    httpLink?.let { add("Http link: $it") }
    gatewayLink?.let { add("Gateway link: $it") }
    errors.forEach { add("Notice: $it") }
  }
  val rule = "*".repeat(lines.maxOf { it.length })
  println(rule)
  lines.forEach(::println)
  println(rule)
}

/** This machine's host name, as SSH clients reach it. */
fun getSshHostAddress(): String {
  val name = try {
    InetAddress.getLocalHost().canonicalHostName
  }
  catch (e: UnknownHostException) {
    throw IllegalStateException("Cannot detect the host name: ${e.message}", e)
  }
  check(!name.isNullOrBlank()) { "Cannot detect the host name" }
  return name
}

/** The current user's name. */
fun getUserName(): String {
  val name = System.getProperty("user.name")
  check(!name.isNullOrBlank()) { "Cannot detect the user name" }
  return name
}
