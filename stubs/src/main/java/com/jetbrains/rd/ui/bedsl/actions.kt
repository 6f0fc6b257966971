// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): the builders of controls that run an action.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

fun button(text: String, host: Lifetime, action: () -> Unit): BeButton = BeButton(text, action)

fun link(text: String, host: Lifetime, action: () -> Unit): BeLink = BeLink(text, action)
