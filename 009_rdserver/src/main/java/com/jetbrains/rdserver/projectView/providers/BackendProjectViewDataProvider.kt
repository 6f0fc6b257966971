/*
 * Publishes data for Project View actions on the backend, built from the nodes a client session
 * has selected. dataSnapshot reads the session and selection from the incoming snapshot, then
 * fills the sink with providers and values derived from those nodes. Most values are lazy and
 * resolve the nodes to PSI file-system items through psiItems and findPsiFileSystemItem. Copy,
 * cut, paste and delete providers are set only when the client has file write access, and
 * deleteProvider picks a module-aware provider when modules are selected.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.DeleteProvider
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleGrouper
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.module.UnloadedModuleDescription
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

/**
 * Specific implementation of [BackendActionDataProvider] for Project View actions
 * It asks write permissions only for the copy/cut/paste and delete providers
 */
class BackendProjectViewDataProvider : BackendActionDataProvider {
  /**
   * Returns without setting any key when the snapshot lacks the session or the selection.
   */
  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    val session = snapshot.get(BackendDataKeys.PROJECT_SESSION) ?: return
    val selection = snapshot.get(BackendDataKeys.PROJECT_VIEW_SELECTION) ?: return
    // Null rather than an empty list when no selected node is a ProjectViewNode, so every key
    // below that depends on nodes resolves to null.
    val nodes = selection.getNodes(session).filterIsInstance<ProjectViewNode<*>>().takeIf { it.isNotEmpty() }

    val project = session.project

    // A fresh panel added to no component hierarchy, passed only because the CopyPasteDelegator
    // constructor asks for a parent component.
    val parentFacade = JPanel()
    val copyPasteDelegator: CopyPasteDelegator = object : CopyPasteDelegator(project, parentFacade) {
      override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> {
        return psiItems(nodes)?.toTypedArray() ?: emptyArray()
      }
    }

    // The lambda resolves the selected file-system items each time the view asks for them, not
    // once here.
    sink.set(LangDataKeys.IDE_VIEW, BackendIdeView { psiItems(nodes) })

    // When the client lacks file write access the getter is never run and the key is set to null.
    sink[PlatformDataKeys.COPY_PROVIDER] = session.withCheckingPermissions { copyPasteDelegator.copyProvider }
    sink[PlatformDataKeys.CUT_PROVIDER] = session.withCheckingPermissions { copyPasteDelegator.cutProvider }
    sink[PlatformDataKeys.PASTE_PROVIDER] = session.withCheckingPermissions { copyPasteDelegator.pasteProvider }
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = session.withCheckingPermissions { deleteProvider(session, nodes) }

    // Null for zero selected nodes and also for two or more.
    val singleSelection = nodes?.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = singleSelection
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes?.toTypedArray()

    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) { nodes?.toTypedArray() }
    // Uses psiItems, so nodes that resolve to no file-system item are dropped before virtual files
    // are read.
    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) { psiItems(nodes)?.map { it.virtualFile }?.toTypedArray() }
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) { psiItems(nodes)?.firstOrNull()?.virtualFile }
    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) { nodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray() }
    sink.lazy(LangDataKeys.PSI_ELEMENT) { nodes?.firstNotNullOfOrNull { it.value as? PsiElement } }
    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      // Prefers the first selected directory; otherwise takes the containing directory of the
      // first selected file that has one, e.g. a selection of a file and a folder yields the
      // folder.
      psiItems(nodes)?.filterIsInstance<PsiDirectory>()?.firstOrNull()
        ?: psiItems(nodes)?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
    }

    sink.lazy(PlatformCoreDataKeys.MODULE) {
      // A module is given only when the resolved items map to exactly one distinct module, e.g.
      // two files of the same module give that module, but files from two modules give null.
      psiItems(nodes)
        ?.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }
        ?.distinct()
        ?.singleOrNull()
    }

    sink.lazyNull(LangDataKeys.MODULE_CONTEXT)
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      singleSelection?.let { node -> moduleContext(session.project, node.value) }
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      moduleContexts(session.project, *(nodes?.mapNotNull { it.value }?.toTypedArray() ?: emptyArray())).toTypedArray()
    }
    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      // Lists every module of the project, not just the selected ones, with one group per module
      // file path.
      ModuleGrouper.instanceFor(session.project).allModules.map { ModuleGroup(listOf(it.moduleFilePath)) }.toTypedArray()
    }
  }

  /**
   * Permission is checked once, when the snapshot is built, not when the provider is used.
   */
  private fun <T> ClientProjectSession.withCheckingPermissions(getter: () -> T?): T? =
    if (ClientPermissionManager.getInstance(this).hasFileWriteAccess()) getter() else null

  /**
   * Keeps only selected directories that are content roots of unloaded modules, mapped to their
   * descriptions.
   */
  private fun getUnloadedModules(
    project: Project,
    psiItems: List<PsiFileSystemItem>
  ): List<UnloadedModuleDescription> =
    psiItems
      .filterIsInstance<PsiDirectory>()
      .mapNotNull { psiDir ->
        ProjectRootsUtil.findUnloadedModuleByContentRoot(psiDir.virtualFile, project)
          ?.let { ModuleManager.getInstance(project).getUnloadedModuleDescription(it) }
      }

  /**
   * Tries the node value as a file-system item, then the containing file of a PSI value, then the
   * node's virtual file looked up as a PSI item.
   */
  private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
    if (node.value is PsiFileSystemItem) {
      return node.value as PsiFileSystemItem
    }
    if (node.value is PsiElement) {
      return (node.value as PsiElement).containingFile
    }

    val file = (node as? ProjectViewNode<*>)?.virtualFile
    return if (file != null) PsiUtilCore.findFileSystemItem(node.project, file) else null
  }

  /**
   * Gives null instead of an empty list, so callers treat "nothing resolvable" the same as "no
   * selection".
   */
  private fun psiItems(nodes: List<ProjectViewNode<*>>?): List<PsiFileSystemItem>? =
    nodes?.mapNotNull { findPsiFileSystemItem(it) }?.takeIf { it.isNotEmpty() }

  private fun deleteProvider(session: ClientProjectSession, nodes: List<ProjectViewNode<*>>?): DeleteProvider {
    val psiItems = psiItems(nodes) ?: emptyList()

    // If the selection relates to a module or to an unloaded module, the Module Delete Provider is used.
    val project = session.project
    val moduleContexts = moduleContexts(project, *psiItems.toTypedArray())
    val unloadedModules = getUnloadedModules(project, psiItems)
    // The element delete provider is used only when the items form no module context and include
    // no unloaded module root.
    return if (moduleContexts.isEmpty() && unloadedModules.isEmpty())
      BackendProjectViewDeleteElementProvider
    else
      ModuleDeleteProvider.getInstance()
  }

}
