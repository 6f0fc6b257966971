// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a tree of lines under an invisible root, with its scrolling settings.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

enum class BeScrollSettings { NONE, AUTOSCROLL_TO_SELECTION }

class BeTreeGridConfiguration {
  val autoScroll: Property<BeScrollSettings> = Property(BeScrollSettings.NONE)
}

class BeTreeGridLine(val content: BeControl?, val children: List<BeTreeGridLine> = emptyList()) : BeControl() {
  val isSelected: Property<Boolean> = Property(false)
}

class BeTreeGrid(val fakeRoot: BeTreeGridLine) : BeControl() {
  val configuration: BeTreeGridConfiguration = BeTreeGridConfiguration()
}
