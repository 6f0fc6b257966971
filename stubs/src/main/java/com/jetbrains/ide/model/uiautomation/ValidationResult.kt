// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): the validation state of a control, with its message.
package com.jetbrains.ide.model.uiautomation

data class ValidationResult(val state: ValidationStates, val message: String? = null)
