// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): builders of controls from the
// values they show.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.RichTextModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

fun IProperty<String>.textBox(lifetime: Lifetime): BeTextBox = textBox(this, lifetime)

fun String.label(): BeLabel = label(this)

fun RichTextModel.richText(): BeRichText = BeRichText(Property(this))

fun icon(lifetime: Lifetime, icon: IPropertyView<Icon?>): BeIcon = BeIcon(icon)

fun horizontalGrid(id: String? = null, init: SpanGridBuilder.() -> Unit): BeGrid = BeGrid(id, SpanGridBuilder().apply(init).rows)

/** Shows [control] in the grid in place of what it showed. */
fun BeGrid.setElement(control: BeControl) {
  element.set(control)
}
