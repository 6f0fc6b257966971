// Stand-in for the IDE host's BeDSL: helpers.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.ui.popup.Balloon
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.BePreferredPosition
import kotlin.math.roundToInt

object BeUtil {
  /** A size in scaled Swing pixels as the model's unscaled size. */
  fun descale(value: Int): Int = (value / JBUI.scale(1f)).roundToInt()

  fun toBePosition(position: Balloon.Position?): BePreferredPosition? = when (position) {
    Balloon.Position.above -> BePreferredPosition.Above
    Balloon.Position.below -> BePreferredPosition.Below
    Balloon.Position.atLeft -> BePreferredPosition.Left
    Balloon.Position.atRight -> BePreferredPosition.Right
    null -> null
  }
}
