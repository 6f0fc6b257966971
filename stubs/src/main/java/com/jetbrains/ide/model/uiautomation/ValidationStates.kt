// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): the outcome of a validation.
package com.jetbrains.ide.model.uiautomation

enum class ValidationStates { validationPassed, validationError, validationWarning }
