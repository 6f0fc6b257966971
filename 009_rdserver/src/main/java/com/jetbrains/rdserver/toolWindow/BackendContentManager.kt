/*
 * Keeps a client tool window's contents in a list and shows only the selected one in a single
 * panel. Listeners are told of adds, removals and selection changes. The first content added gets
 * selected, and removing the selected one moves the selection to the first content that remains.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * The contents of one client's [BackendToolWindow]: the selected content fills the component.
 */
class BackendContentManager(private val toolWindow: BackendToolWindow) : ContentManager, Disposable {
  /**
   * Copy-on-write lists let listeners change the contents or the listeners while events are being
   * sent.
   */
  private val contents = CopyOnWriteArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()
  private val panel = ContentPanel()
  private var selected: Content? = null

  override fun getComponent(): JComponent = panel

  override fun addContent(content: Content) {
    contents.add(content)
    listeners.forEach { it.contentAdded(ContentManagerEvent(this, content)) }
    if (selected == null) setSelectedContent(content)
  }

  override fun removeContent(content: Content): Boolean {
    if (!contents.remove(content)) return false
    // Selection moves before contentRemoved is sent; once the last content is gone, it becomes
    // null and the panel empties.
    if (selected == content) setSelectedContent(contents.firstOrNull())
    listeners.forEach { it.contentRemoved(ContentManagerEvent(this, content)) }
    return true
  }

  override fun getContents(): List<Content> = contents.toList()

  override fun getSelectedContent(): Content? = selected

  override fun setSelectedContent(content: Content?) {
    selected = content
    // The panel holds at most the selected content's component.
    panel.removeAll()
    content?.let { panel.add(it.component, BorderLayout.CENTER) }
    listeners.forEach { it.selectionChanged(ContentManagerEvent(this, content)) }
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  /**
   * Clears both lists without sending removal events and leaves the panel as it is.
   */
  override fun dispose() {
    contents.clear()
    listeners.clear()
  }

  override fun toString(): String = "BackendContentManager(${toolWindow.id})"

  private class ContentPanel : JPanel(BorderLayout()), ComponentWithEmptyText {
    private val emptyText = StatusText()

    override fun getEmptyText(): StatusText = emptyText
  }
}
