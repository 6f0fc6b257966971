// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): which scroll bars a panel has.
package com.jetbrains.ide.model.uiautomation

enum class BeScrollbarPolicy { NONE, VERTICAL, HORIZONTAL, BOTH }
