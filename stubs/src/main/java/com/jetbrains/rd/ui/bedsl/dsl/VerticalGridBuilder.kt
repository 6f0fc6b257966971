// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): builds a grid of rows one under the other.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl

class VerticalGridBuilder : SpanGridBuilder() {
  fun row(content: () -> BeControl) {
    rows += mutableListOf(content())
  }
}
