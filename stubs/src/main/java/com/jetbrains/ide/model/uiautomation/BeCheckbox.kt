// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a check box bound to a property.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty

class BeCheckbox(val text: String, val checked: IProperty<Boolean>) : BeControl()
