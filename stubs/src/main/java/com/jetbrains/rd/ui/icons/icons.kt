// Stand-in for the rd protocol models of the IDE host: icons and their models.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

fun Icon.toModel(): IconModel = IconModel(toString(), iconWidth, iconHeight)

/** The icon of a model: a blank icon of its size. */
fun IconModel.fromModel(): Icon = object : Icon {
  override fun paintIcon(c: java.awt.Component?, g: java.awt.Graphics?, x: Int, y: Int) {}
  override fun getIconWidth(): Int = width
  override fun getIconHeight(): Int = height
  override fun toString(): String = id
}
