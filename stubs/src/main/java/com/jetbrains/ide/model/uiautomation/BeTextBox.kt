// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a text box bound to a property, with the validation rules set on it.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.reactive.IProperty

class BeTextBox(val text: IProperty<String>) : BeValidatedControl() {
  val validationRules: MutableList<(String) -> ValidationCheckResult> = ArrayList()
}
