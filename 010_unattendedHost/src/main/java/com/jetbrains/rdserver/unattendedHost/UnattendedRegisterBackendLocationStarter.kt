/*
 * Registers the backend's location from the command line, either as a start of its own or as a
 * command sent to a running IDE. processExternalCommandLine checks the arguments, then creates the
 * folder and a symbolic link in it to the IDE home. It returns a result with a bundle message.
 * start runs it, prints the message to stdout on success or to stderr on failure, and exits.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.PathManager
import com.intellij.util.application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path

/**
 * `<command> <folder>`: registers this backend's location: creates the folder and a link in it, named as the
 * IDE home, to the IDE home. Started, it registers and exits; a running host does it for a later launch.
 */
class UnattendedRegisterBackendLocationStarter : ModernApplicationStarter() {
  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun start(args: List<String>) {
    val result = processExternalCommandLine(args, null)
    result.message?.let { if (result.exitCode == 0) println(it) else System.err.println(it) }
    if (result.exitCode != 0) {
      application.exit(false, true, false, result.exitCode)
      return
    }
    // On success the application exits on the event thread, with no explicit exit code.
    withContext(Dispatchers.EDT) {
      ApplicationManager.getApplication().exit(false, true, false)
    }
  }

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val folder = args.getOrNull(1)
    // Exactly one argument must follow the command name; none, or more than one, gives the usage
    // text.
    if (folder == null || args.size > 2) {
      return CliResult(1, CodeWithMeUnattendedHostBundle.message("register.backend.location.usage", args.firstOrNull()))
    }
    // A relative folder resolves against the caller's directory when one is given; for example,
    // "dist" sent from /home/u gives /home/u/dist.
    val userProvidedDist = (currentDirectory?.let { Path.of(it).resolve(folder) } ?: Path.of(folder)).toAbsolutePath().normalize()
    val ideHome = Path.of(PathManager.getHomePath())
    withContext(Dispatchers.IO) {
      Files.createDirectories(userProvidedDist)
    }
    val linkPath = userProvidedDist.resolve(ideHome.fileName?.toString() ?: "ide")
    if (Files.exists(linkPath, LinkOption.NOFOLLOW_LINKS)) {
      // An existing entry is accepted only if it is a link to this IDE home, so registering again
      // succeeds. Anything else fails and is left untouched.
      if (!Files.isSymbolicLink(linkPath) || Files.readSymbolicLink(linkPath) != ideHome) {
        return CliResult(1, CodeWithMeUnattendedHostBundle.message("register.backend.location.exists", linkPath, ideHome))
      }
    }
    else {
      withContext(Dispatchers.IO) {
        Files.createSymbolicLink(linkPath, ideHome)
      }
    }
    return CliResult(0, CodeWithMeUnattendedHostBundle.message("register.backend.location.done", linkPath, ideHome))
  }
}
