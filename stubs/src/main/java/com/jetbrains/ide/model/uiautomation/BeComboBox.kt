// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a combo box choosing one of its items into a property.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty

class BeComboBox<T>(val selected: IProperty<T>, val items: List<T>, val render: (T) -> BeControl) : BeControl()
