/*
 * Deletes the PSI elements in the data context's selection, but only when all of them are valid.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys

/** Deletes the selected files and folders of a remote client's project view. */
object BackendProjectViewDeleteElementProvider : DeleteProvider {
  override fun deleteElement(dataContext: DataContext) {
    // Elements that became invalid after the check are skipped rather than failing the delete.
    dataContext.getData(LangDataKeys.PSI_ELEMENT_ARRAY)?.filter { it.isValid }?.forEach { it.delete() }
  }

  /**
   * An absent or empty array, or any invalid element, refuses the delete.
   */
  override fun canDeleteElement(dataContext: DataContext): Boolean =
    dataContext.getData(LangDataKeys.PSI_ELEMENT_ARRAY)?.let { elements -> elements.isNotEmpty() && elements.all { it.isValid } } == true
}
