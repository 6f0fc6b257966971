package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Graphics2D
import java.awt.image.BufferedImage

/** Told when a panel's renderer drew a frame. */
fun interface LuxRendererListener {
  fun frameDrawn(image: BufferedImage)
}

/** Draws the frames the backend renders for a panel, and repaints the panel when a new frame comes. */
class LuxRenderer(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val graphics: LxGraphics) {
  val listeners: MutableList<LuxRendererListener> = ArrayList()

  init {
    graphics.frame.change.advise(lifetime) { panel.repaint() }
  }

  /** Takes up the current frame again (after the panel was shown or its screen changed). */
  fun updateRenderer() {
    panel.repaint()
  }

  fun draw(g: Graphics2D) {
    val image = graphics.frame.value ?: return
    g.drawImage(image, 0, 0, null)
    listeners.toList().forEach { it.frameDrawn(image) }
  }

  /** The memory the current frame takes (4 bytes a pixel). */
  val bitmapSizeInBytes: Long
    get() = graphics.frame.value?.let { it.width.toLong() * it.height * 4 } ?: 0
}
