/*
 * Builds two shaded regions over a Swing hierarchy, one for components marked as Be controls and
 * one for LuxFrontendPanel instances, in the coordinate space of drawComponent, and fills them on
 * g. Callers pass each component with its ancestor chain to handleComponent, whose first element
 * is the component itself, and call paint once at the end. The shapes and the outline path are
 * mutable state built up across calls, so call order matters: a later subtract removes area added
 * earlier, and a later add puts it back. Trees, tables and lists that are not inside any control
 * are handled by rendering their cells through their renderers.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

internal class AreaPainter(
  val drawComponent: Component,
  val g: Graphics2D,
) {
  /**
   * Accumulated Be-control area; paint fills it after the Lux area, so it is drawn on top where
   * the two overlap.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux panels nested inside a Be control, drawn as an opaque border by paint.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    val parentsWithoutSelf = parents.skip(1)
    // The nearest ancestor of either kind decides nesting; ancestors that are neither kind are
    // skipped over.
    val bestParent = parentsWithoutSelf.find { isLuxControl(it) || isBeControl(it) }
    val isBe = isBeControl(component)
    val isLux = isLuxControl(component)
    val parentIsBe = isBeControl(bestParent)
    val parentIsLux = isLuxControl(bestParent)

    // A control nested under an ancestor of the same kind adds nothing, because the ancestor's
    // rectangle already covers it.
    if (isBe && parentIsBe) return
    if (isLux && parentIsLux) return

    if (isBe) {
      val bounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(bounds))
      if (parentIsLux) {
        // A Be control inside a Lux panel is cut out of the Lux area, so its rectangle gets only
        // the Be color.
        luxControlShape.subtract(Area(bounds))
      }
      return
    }

    if (isLux) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(bounds))
      if (parentIsBe) {
        // A Lux panel inside a Be control is removed from the Be area and outlined instead, so it
        // stays visible as a framed hole.
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
      return
    }

    // A plain component directly under a Lux panel is carved out of both areas and is not
    // inspected further.
    if (parentIsLux) {
      val bounds = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
      return
    }

    if (parentIsBe) {
      return
    }

    // Only plain components with no control ancestor reach this point, so renderers are checked
    // only outside of controls.
    handleRenderersIfNeeded(component)
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // When this flag is off, only the first row is rendered. The first control found in it colors
    // the component's whole visible rectangle.
    val preciseHighlighting = Registry.get(decryptString(-682350420 + 35467, -682350420 + 27496, 47833733079052L.toInt())).asBoolean()

    if (component is JTree) {
      for (line in 0 until component.rowCount) {
        val path = component.getPathForRow(line)
        val node = path.lastPathComponent
        // Renders each row as unselected, collapsed, leaf and unfocused. It then gives the
        // renderer the row's bounds, so handleRenderer can offset control rectangles by the
        // renderer's position.
        val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(component, node, false, false, true, line, false)
        rendererComponent.bounds = component.getRowBounds(line)
        handleRenderer(component, rendererComponent, node, preciseHighlighting)
        if (!preciseHighlighting) return
      }
      return
    }

    if (component is JTable) {
      for (row in 0 until component.rowCount) {
        for (column in 0 until component.columnCount) {
          val value = component.getValueAt(row, column)
          val cell = component.getCellRenderer(row, column).getTableCellRendererComponent(component, value, false, false, row, column)
          cell.bounds = component.getCellRect(row, column, false)
          handleRenderer(component, cell, value, preciseHighlighting)
        }
        // Unlike the tree and list loops, every column of the first row is handled before the
        // early return.
        if (!preciseHighlighting) return
      }
      return
    }

    if (component is JList<*>) {
      for (i in 0 until component.model.size) {
        val element = component.model.getElementAt(i)
        @Suppress("UNCHECKED_CAST")
        val renderer = component.cellRenderer as ListCellRenderer<Any?>
        val rendererComponent = renderer.getListCellRendererComponent(component, element, i, false, false)
        rendererComponent.bounds = component.getCellBounds(i, i)
        handleRenderer(component, rendererComponent, element, preciseHighlighting)
        if (!preciseHighlighting) return
      }
    }
  }

  /**
   * Two modes. The precise mode adds each control inside the renderer at its own position. The
   * coarse mode, also used when the cell value is itself a BeControl, colors the component's whole
   * visible rectangle.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val uiTraverser = UIUtil.uiTraverser(rendererComponent)
      .preOrderDfsTraversal()
      .filter { it.isVisible }
      .filter { isLuxControl(it) || isBeControl(it) }

    when {
      preciseHighlighting && !isBeControlData(nodeValue) -> {
        // Renderers are not part of the live hierarchy, so they are laid out here before their
        // children's bounds are read.
        UIUtil.layoutRecursively(rendererComponent)
        val ownBounds = rendererComponent.bounds.intersection(component.visibleRect)
        // Rows scrolled fully out of view contribute nothing.
        if (ownBounds.isEmpty) return

        // The traversal is pre-order and keeps only visible controls, so a control and a control
        // nested inside it are both added.
        for (controlComp in uiTraverser) {
          val shape = when {
            isBeControl(controlComp) -> beControlShape
            isLuxControl(controlComp) -> luxControlShape
            else -> continue
          }

          // The rectangle is clipped to the renderer's size, then shifted by the renderer's x and
          // y into the owning component's coordinates. For example, a renderer at (0, 40) with a
          // control at local (10, 2, 50×16) gives (10, 42, 50×16) before conversion to
          // drawComponent.
          val rect = SwingUtilities.convertRectangle(controlComp, controlComp.bounds, rendererComponent)
            .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
          if (rect.isEmpty) continue
          rect.x += rendererComponent.x
          rect.y += rendererComponent.y

          val rectInDrawer = SwingUtilities.convertRectangle(component, rect, drawComponent)
          shape.add(Area(rectInDrawer))
        }
      }
      else -> {
        val ownBounds = visibleBounds(component, drawComponent)
        val first = uiTraverser.first()
        when {
          // A BeControl cell value forces the Be color, even if the renderer holds a Lux panel
          // first.
          isBeControl(first) || isBeControlData(nodeValue) -> beControlShape.add(Area(ownBounds))
          isLuxControl(first) -> luxControlShape.add(Area(ownBounds))
          else -> return
        }
      }
    }
  }

  /**
   * Uses only the visible part of the component, so scrolled-away content is never shaded.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  fun paint() {
    // Each color comes from a pair of registry entries, one for the color and one for the alpha.
    val luxControlColor = getColor(
      Registry.get(decryptString(-1162984110 - 32510, -1162984110 - 43498, 73724276659554L.toInt())),
      Registry.get(decryptString(-1162984110 - 32507, -1162984110 - 30175, 73724276659554L.toInt())),
    )
    val beControlColor = getColor(
      Registry.get(decryptString(-1162984110 - 32508, -1162984110 - 25311, 73724276659554L.toInt())),
      Registry.get(decryptString(-1162984110 - 32513, 1162984110 + 35350, 73724276659554L.toInt())),
    )

    // Lux is filled first and Be second, so Be wins where both shapes cover the same pixels.
    if (!luxControlShape.isEmpty) {
      g.color = luxControlColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(beControlShape)
    }

    // The outline uses the Be color at full alpha, so the frames stay visible over the translucent
    // fills.
    g.color = UIUtil.toAlpha(beControlColor, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as a Be control if it carries the client property or is a
   * BeControlsAccessibleJPanel. Null yields false.
   */
  private fun isBeControl(component: Component?): Boolean {
    if (component is JComponent && component.getClientProperty(decryptString(399108150 + 21617, 399108150 + 17777, 4754129661845L.toInt())) != null) {
      return true
    }
    return component is BeControlsAccessibleJPanel
  }

  private fun isLuxControl(component: Component?): Boolean {
    return component is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return data is BeControl
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // Falls back to magenta when the registry value does not parse as a color.
    return UIUtil.toAlpha(color.asColor(JBColor.MAGENTA)!!, alpha.asInteger())
  }

  companion object {
    // Per-string seed, selected by the first character of the encoded string
    private val seedTable = intArrayOf(
      187, 214, 37, 234, 170, 18, 33, 229, 228, 52, 142, 96, 149, 65, 244, 28,
      58, 108, 97, 167, 89, 209, 11, 212, 27, 45, 12, 104, 76, 231, 112, 150,
      100, 78, 162, 249, 106, 124, 220, 186, 70, 164, 195, 250, 46, 172, 118, 221,
      126, 71, 160, 92, 111, 140, 253, 200, 233, 207, 64, 110, 188, 123, 99, 181,
      74, 26, 80, 117, 199, 216, 136, 224, 43, 134, 3, 23, 34, 135, 8, 232,
      81, 6, 114, 206, 182, 21, 223, 184, 176, 239, 247, 115, 147, 22, 194, 252,
      29, 204, 180, 0, 61, 141, 242, 155, 35, 68, 218, 48, 241, 44, 66, 183,
      225, 173, 128, 174, 40, 158, 201, 4, 15, 161, 101, 91, 95, 196, 210, 59,
      215, 131, 82, 148, 77, 42, 51, 219, 38, 87, 163, 152, 153, 202, 226, 85,
      130, 17, 13, 246, 156, 90, 86, 88, 116, 84, 25, 7, 146, 211, 227, 192,
      129, 47, 254, 138, 125, 197, 189, 10, 205, 41, 191, 213, 243, 98, 119, 93,
      24, 31, 127, 203, 67, 60, 50, 235, 151, 198, 121, 120, 154, 255, 20, 133,
      245, 248, 177, 79, 16, 14, 107, 19, 185, 237, 94, 236, 122, 72, 63, 9,
      109, 32, 193, 165, 103, 83, 251, 30, 159, 62, 179, 2, 238, 105, 39, 56,
      217, 143, 69, 113, 36, 102, 132, 75, 53, 230, 171, 222, 145, 137, 144, 240,
      5, 73, 1, 55, 208, 157, 168, 169, 49, 166, 57, 54, 175, 139, 190, 178,
    )

    /**
     * Filled once by init with 15 entries. decryptedStrings caches each result by slot, so each
     * slot is computed at most once.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 13
      var position = -1
      // Two packed parts are read in turn, each with its own chunk key and first chunk length.
      // After each chunk, the character that follows gives the next chunk's length.
      var chunkKey = 5
      var lastPart = false
      while (true) {
        // The increment skips the length character. It also moves from the initial -1 to the start
        // of the first chunk.
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        // Each chunk is XOR-ed with its part key combined with a 7-step mask
        do {
          val mask = when (index % 7) {
            0 -> 39
            1 -> 83
            2 -> 9
            3 -> 62
            4 -> 38
            5 -> 68
            else -> 26
          }
          chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (lastPart) break
        packed = ""
        packedLength = packed.length
        chunkLength = 17
        position = -1
        chunkKey = 119
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    private fun decryptString(first: Int, second: Int, key: Int): String {
      // The slot is the low 16 bits of first, key and the fixed constant XOR-ed together. It
      // selects both the stored entry and its cache cell.
      val slot = (first xor key xor 0xffff933f.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val seed = seedTable[chars[0].code and 0xff]
        val mixed = second xor key
        // The low and high bytes of second XOR key, each minus the seed, give the starting even
        // and odd keys. A negative result wraps into 0..255.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate rolling keys fed by the decoded characters
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Each key is rotated right by 3 within 8 bits and then XOR-ed with the character just
            // produced.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
