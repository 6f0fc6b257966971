// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a text with its style.
package com.jetbrains.ide.model.uiautomation

import com.intellij.ui.SimpleTextAttributes

data class RichTextModel(val text: String, val attributes: SimpleTextAttributes?)
