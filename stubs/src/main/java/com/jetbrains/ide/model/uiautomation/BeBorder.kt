// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): the borders of a control.
package com.jetbrains.ide.model.uiautomation

open class BeBorder

class BeEmptyBorder : BeBorder()

class BeTitledBorder(val title: String?, val horizontalPadding: Int, val margin: BeMargin) : BeBorder()
