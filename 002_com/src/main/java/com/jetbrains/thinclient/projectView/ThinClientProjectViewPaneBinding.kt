package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdClientFsFile
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import com.jetbrains.codeWithMe.model.RdProjectViewPaneModel
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.clipboard.remoteFileAddressToPath
import java.nio.file.Files
import java.nio.file.Path

/**
 * The client's side of a backend project view pane: asks the backend to navigate, and serves the backend's requests
 * for files of this machine (local files dropped into the pane) and its files sent here (nodes dragged out of the IDE).
 */
class ThinClientProjectViewPaneBinding(val project: Project, val lifetime: Lifetime, val model: RdProjectViewPaneModel) {
  /** Where nodes dragged out of the IDE are saved on this machine. */
  @Volatile
  var clientFilesDir: Path = Path.of(System.getProperty("user.home"), "Downloads")

  init {
    model.readFromClientFs.set { _, addresses -> RdTask.fromResult(addresses.flatMap { readLocalFiles(remoteFileAddressToPath(it)) }) }
    model.saveToClientFs.set { _, files ->
      val dir = clientFilesDir.toAbsolutePath().normalize()
      for (file in files) {
        val target = dir.resolve(file.relativePath).normalize()
        require(target.startsWith(dir) && target != dir) { "${file.relativePath} is not inside $dir" }
        if (file.content == null) Files.createDirectories(target) else Files.write(target.also { Files.createDirectories(it.parent) }, file.content)
      }
      RdTask.fromResult(Unit)
    }
  }

  fun navigate(ids: List<Int>, requestFocus: Boolean, openInRightSplit: Boolean = false) {
    model.navigate.start(lifetime, RdProjectViewNavigation(ids, requestFocus, openInRightSplit))
  }

  /** The file, or the folder with everything in it, with paths starting at its name. */
  private fun readLocalFiles(path: Path): List<RdClientFsFile> = Files.walk(path).use { paths ->
    paths.toList().map { file ->
      val relativePath = path.fileName.resolve(path.relativize(file)).toString().replace('\\', '/').removeSuffix("/")
      RdClientFsFile(relativePath, if (Files.isDirectory(file)) null else Files.readAllBytes(file))
    }
  }
}
