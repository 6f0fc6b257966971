package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.openapi.util.SystemInfo
import java.nio.file.Files
import java.nio.file.Path

/** Finds the folder of the ssh-agent and ssh-add programs: on the PATH, and on Windows in Git's MSYS folder too. */
object MsysSshAgentBinariesLocator {
  fun getMsysSshAgentDirectory(): Path {
    val agent = if (SystemInfo.isWindows) "ssh-agent.exe" else "ssh-agent"
    val folders = System.getenv("PATH").orEmpty().split(java.io.File.pathSeparatorChar).filter { it.isNotBlank() }.map { Path.of(it) } +
                  if (SystemInfo.isWindows) listOfNotNull(System.getenv("ProgramFiles")).map { Path.of(it, "Git", "usr", "bin") } else emptyList()
    return folders.firstOrNull { Files.isExecutable(it.resolve(agent)) } ?: throw IllegalStateException("No $agent found")
  }
}
