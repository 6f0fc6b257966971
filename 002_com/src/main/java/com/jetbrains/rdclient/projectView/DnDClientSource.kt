package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import java.awt.Image
import java.awt.Point
import java.awt.image.BufferedImage
import javax.swing.JLabel

/** A drag source of a project view pane whose nodes are the backend's; the dragged image shows [getName]. */
abstract class DnDClientSource(pane: AbstractProjectViewPane) : DnDSource {
  /** The text of the dragged items, or null for no image. */
  open fun getName(bean: DnDDragStartBean): String? = null

  override fun createDraggedImage(action: DnDAction?, dragOrigin: Point?, bean: DnDDragStartBean): Image? {
    val label = JLabel(getName(bean) ?: return null)
    label.size = label.preferredSize
    val image = BufferedImage(maxOf(label.width, 1), maxOf(label.height, 1), BufferedImage.TYPE_INT_ARGB)
    val graphics = image.createGraphics()
    try {
      label.paint(graphics)
    }
    finally {
      graphics.dispose()
    }
    return image
  }
}
