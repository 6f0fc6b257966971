// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a control whose input is validated, with the outcome and how it is shown.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

enum class ValidationStyle { Border, InnerBorder }

abstract class BeValidatedControl : BeControl() {
  /** The outcome of the rules for the current input. */
  val validationResult: Property<ValidationResult> = Property(ValidationResult(ValidationStates.validationPassed))
  val validationStyle: Property<ValidationStyle> = Property(ValidationStyle.Border)
}
