package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.ProjectManager
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.time.Instant
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Keeps the host's status for those who track recent hosts: a file in the system folder, renewed every minute,
 * with the process id, the time and the open projects.
 */
object UnattendedHostRecentTrackingHelper {
  private val LOG = logger<UnattendedHostRecentTrackingHelper>()
  private var renewal: ScheduledExecutorService? = null

  val statusFile: Path
    get() = PathManager.getSystemDir().resolve("unattended-host-status")

  /** Starts renewing the status (once). */
  @JvmStatic
  @Synchronized
  fun startCommonStatusRenewal() {
    if (renewal != null) return
    renewal = Executors.newSingleThreadScheduledExecutor { Thread(it, "Unattended host status").apply { isDaemon = true } }.apply {
      scheduleWithFixedDelay(::renewStatus, 0, 1, TimeUnit.MINUTES)
    }
  }

  private fun renewStatus() {
    val projects = ProjectManager.getInstance().openProjects.mapNotNull { it.basePath }
    val text = "pid=${ProcessHandle.current().pid()}\nupdated=${Instant.now()}\n" + projects.joinToString("") { "project=$it\n" }
    try {
      Files.createDirectories(statusFile.parent)
      Files.writeString(statusFile, text)
    }
    catch (e: IOException) {
      LOG.warn("Cannot write the host status", e)
    }
  }
}
