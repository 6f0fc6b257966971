// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a label showing a text.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IPropertyView

class BeLabel(val text: IPropertyView<String>) : BeControl()
