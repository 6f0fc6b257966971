// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): the margins of a control.
package com.jetbrains.ide.model.uiautomation

data class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)
