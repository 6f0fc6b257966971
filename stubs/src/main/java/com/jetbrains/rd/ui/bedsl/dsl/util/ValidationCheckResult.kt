// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): the result of a validation rule: an error text, or the states it leads to.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates

data class ValidationCheckResult(
  val errorString: String? = null,
  val statesWithValidations: ValidationStates = if (errorString == null) ValidationStates.validationPassed else ValidationStates.validationError,
)
