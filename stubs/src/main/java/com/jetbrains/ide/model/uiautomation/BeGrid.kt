// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a grid of rows of controls.
package com.jetbrains.ide.model.uiautomation

class BeGrid(val id: String?, val rows: List<List<BeControl>>) : BeControl()
