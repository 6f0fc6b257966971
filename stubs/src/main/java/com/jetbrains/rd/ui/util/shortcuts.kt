// Stand-in for the rd platform of the IDE host: shortcuts as text for a client.
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.ShortcutSet
import java.awt.event.KeyEvent
import javax.swing.KeyStroke

/** Each keyboard shortcut of the set as text, e.g. "Ctrl+Shift+A" or "Ctrl+K, Ctrl+C". */
fun getStringPresentation(shortcuts: ShortcutSet): List<String> =
  shortcuts.shortcuts.filterIsInstance<KeyboardShortcut>().map { shortcut ->
    listOfNotNull(shortcut.firstKeyStroke, shortcut.secondKeyStroke).joinToString(", ") { it.toText() }
  }

private fun KeyStroke.toText(): String {
  val modifiers = KeyEvent.getModifiersExText(modifiers)
  return if (modifiers.isEmpty()) KeyEvent.getKeyText(keyCode) else modifiers + "+" + KeyEvent.getKeyText(keyCode)
}
