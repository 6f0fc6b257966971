/*
 * Selection runs in two steps. The backend's expandByPath task expands the file's path and returns
 * the node id, then the pane selects that id on the event thread. The returned promise settles
 * with the pane's result.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.framework.RdTaskResult
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.util.concurrent.CancellationException
import javax.swing.tree.TreePath

/** Selects a file in a backend project view pane: the backend expands its node, then the pane selects it. */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath?> {
    val promise = AsyncPromise<TreePath?>()
    val binding = pane.binding
    // A null result is ignored. Fault and cancellation reject the promise.
    binding.model.expandByPath.start(binding.lifetime, file.path).result.advise(binding.lifetime) { result ->
      when (result) {
        null -> {}
        is RdTaskResult.Success -> pane.model.runOrInvokeLater {
          pane.select(result.value, requestFocus).onSuccess { promise.setResult(it) }.onError { promise.setError(it) }
        }
        is RdTaskResult.Fault -> promise.setError(result.error)
        is RdTaskResult.Cancelled -> promise.setError(CancellationException())
      }
    }
    return promise
  }
}
