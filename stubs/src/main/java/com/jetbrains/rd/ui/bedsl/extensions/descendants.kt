// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): the controls inside a control.
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeCollapsiblePanel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine

private fun BeControl.children(): List<BeControl> = when (this) {
  is BeGrid -> rows.flatten() + listOfNotNull(element.value)
  is BeScrollablePanel -> listOf(content)
  is BeCollapsiblePanel -> listOf(content)
  is BeBehaviorControl -> listOf(control)
  is BeEditorComboBox -> listOf(editor)
  is BeTreeGrid -> listOf(fakeRoot)
  is BeTreeGridLine -> listOfNotNull(content) + children
  else -> emptyList()
}

/** This control and all controls inside it, depth first. */
fun BeControl.descendants(): Sequence<BeControl> = sequence {
  yield(this@descendants)
  for (child in children()) yieldAll(child.descendants())
}

fun <T : BeControl> BeControl.descendantsOfType(type: Class<T>): Sequence<T> = descendants().filter { type.isInstance(it) }.map { type.cast(it) }
