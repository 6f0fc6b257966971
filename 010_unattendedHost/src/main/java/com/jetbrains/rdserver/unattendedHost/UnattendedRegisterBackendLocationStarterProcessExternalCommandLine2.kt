package com.jetbrains.rdserver.unattendedHost

import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

private class UnattendedRegisterBackendLocationStarterProcessExternalCommandLine2(
  private val userProvidedDist: Path,
) : suspend CoroutineScope.() -> Path {
  override suspend fun invoke(scope: CoroutineScope): Path {
    return Files.createDirectories(userProvidedDist)
  }
}
