// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): font styles.
package com.jetbrains.ide.model.uiautomation

enum class BeFontStyle { REGULAR, BOLD, ITALIC, MONOSPACE }
