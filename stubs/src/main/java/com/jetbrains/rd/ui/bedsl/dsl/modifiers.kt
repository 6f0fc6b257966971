// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): the modifiers that set a control's layout, style and validation.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime

fun <T : BeControl> T.withMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): T =
  apply { margin = BeMargin(left, top, right, bottom) }

fun <T : BeControl> T.withMinSize(width: Int): T = apply { minWidth = width }

fun <T : BeControl> T.withMaxSize(width: Int): T = apply { maxWidth = width }

fun <T : BeControl> T.withMinSize(width: Int, height: Int): T = apply { minWidth = width; minHeight = height }

fun <T : BeControl> T.withMaxSize(width: Int, height: Int): T = apply { maxWidth = width; maxHeight = height }

fun <T : BeControl> T.withPreferredSize(width: Int, height: Int): T = apply { preferredWidth = width; preferredHeight = height }

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border = border }

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = apply { fontStyle = style }

fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { this.margin = margin }

/** Adds [rule]; the text box's validation result is then the first failed rule's, checked on each text change. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  validationRules += rule
  lifetime.onTermination { validationRules -= rule }
  text.advise(lifetime) { value ->
    val failed = validationRules.toList().map { it(value) }.firstOrNull { it.statesWithValidations != ValidationStates.validationPassed }
    validationResult.set(if (failed == null) ValidationResult(ValidationStates.validationPassed)
                         else ValidationResult(failed.statesWithValidations, failed.errorString))
  }
}
