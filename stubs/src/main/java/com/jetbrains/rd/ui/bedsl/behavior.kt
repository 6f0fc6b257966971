// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): behaviour added to a control: shortcuts and double clicks, each kept while the lifetime lives.
package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

private fun BeControl.behavior(): BeBehaviorControl = this as? BeBehaviorControl ?: BeBehaviorControl(this)

fun BeControl.withCustomShortcut(lifetime: Lifetime, shortcut: ShortcutSet, consume: Boolean, action: () -> Unit): BeBehaviorControl =
  behavior().apply {
    val entry = BeBehaviorControl.CustomShortcut(shortcut, consume, action)
    shortcuts += entry
    lifetime.onTermination { shortcuts -= entry }
  }

fun BeControl.withDoubleClick(lifetime: Lifetime, action: () -> Unit): BeBehaviorControl =
  behavior().apply { doubleClick.advise(lifetime) { action() } }
