// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): builds a grid row by row, a cell at a time.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeSizingType

open class SpanGridBuilder {
  val rows: MutableList<MutableList<BeControl>> = ArrayList()

  /** Starts a row with the cell [content] makes. */
  fun newRowChild(width: BeSizingType, height: BeSizingType, colSpan: Int, rowSpan: Int, fill: Boolean, content: () -> BeControl) {
    rows += mutableListOf(content())
  }

  /** Adds the cell [content] makes to the last row. */
  fun existingRowChild(width: BeSizingType, colSpan: Int, rowSpan: Int, fill: Boolean, content: () -> BeControl) {
    rows.last() += content()
  }
}
