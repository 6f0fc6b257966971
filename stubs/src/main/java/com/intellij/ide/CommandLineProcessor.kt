// Stand-in for the IDE host: handles a command line that reaches the running application. A command
// whose first argument names a starter that takes external command lines goes to that starter; else
// every argument that is an existing folder is opened as a project.
package com.intellij.ide

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.nio.file.Files
import java.nio.file.Path

class CommandLineProcessorResult(val project: Project?, val future: Deferred<CliResult>)

object CommandLineProcessor {
  @JvmStatic
  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val starter = args.firstOrNull()?.let { ApplicationStarter.findStarter(it) }
    if (starter != null && starter.canProcessExternalCommandLine()) {
      return CommandLineProcessorResult(null, CompletableDeferred(starter.processExternalCommandLine(args, currentDirectory)))
    }
    var project: Project? = null
    for (arg in args) {
      val path = (currentDirectory?.let { Path.of(it).resolve(arg) } ?: Path.of(arg)).toAbsolutePath().normalize()
      if (Files.isDirectory(path)) project = ProjectManager.getInstance().openProject(path)
    }
    return CommandLineProcessorResult(project, CompletableDeferred(CliResult.OK))
  }
}
