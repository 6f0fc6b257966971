// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a control showing a styled text.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty

class BeRichText(val text: IProperty<RichTextModel>) : BeAbstractText()
