// Stand-in for the IDE host's BeDSL: helpers.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.util.ui.JBUI
import kotlin.math.roundToInt

object BeUtil {
  /** A size in scaled Swing pixels as the model's unscaled size. */
  fun descale(value: Int): Int = (value / JBUI.scale(1f)).roundToInt()
}
