// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): an icon that follows a property.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IPropertyView
import javax.swing.Icon

class BeIcon(val icon: IPropertyView<Icon?>) : BeControl()
