// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a text box bound to a property, with the validation rules set on it
// and the outcome of the rules.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeTextBox(val text: IProperty<String>) : BeControl() {
  val validationRules: MutableList<(String) -> ValidationCheckResult> = ArrayList()

  /** The outcome of the rules for the current text. */
  val validationResult: Property<ValidationResult> = Property(ValidationResult(ValidationStates.validationPassed))
}
