// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a panel that scrolls its content.
package com.jetbrains.ide.model.uiautomation

class BeScrollablePanel(val id: String?, val policy: BeScrollbarPolicy, val content: BeControl) : BeControl()
