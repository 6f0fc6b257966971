// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): links made from their text.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

/** A link that opens [target]. */
fun String.link(lifetime: Lifetime, target: String): BeLink = BeLink(this) {}.apply { this.target = target }

fun String.link(lifetime: Lifetime, action: () -> Unit): BeLink = link(this, lifetime, action)
