// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a button that runs an action.
package com.jetbrains.ide.model.uiautomation

class BeButton(val text: String, val action: () -> Unit) : BeControl()
