// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): the builders of controls.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeCheckbox
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

fun label(text: String): BeLabel = BeLabel(Property(text))

fun label(text: IPropertyView<String>, lifetime: Lifetime): BeLabel = BeLabel(Property(text.value)).also { label ->
  text.change.advise(lifetime) { label.text.set(it) }
}

fun checkbox(text: String, checked: IProperty<Boolean>, lifetime: Lifetime): BeCheckbox = BeCheckbox(text, checked)

fun textBox(text: IProperty<String>, lifetime: Lifetime): BeTextBox = BeTextBox(text)

/** A combo box over [items] that keeps [selected] and its chosen index in step. */
fun <T> combobox(selected: IProperty<T>, lifetime: Lifetime, items: List<T>, render: (T) -> BeControl): BeComboBox =
  BeComboBox(items.map(render), items.indexOf(selected.value)).also { comboBox ->
    comboBox.selectedIndex.change.advise(lifetime) { index -> if (index in items.indices) selected.set(items[index]) }
    selected.change.advise(lifetime) { comboBox.selectedIndex.set(items.indexOf(it)) }
  }

/** A combo box over [items] that starts at [selected] and calls [onSelected] with each item chosen. */
fun <T> combobox(lifetime: Lifetime, items: List<T>, selected: T, id: String, onSelected: (T) -> Unit, render: (T) -> BeControl): BeComboBox =
  BeComboBox(items.map(render), items.indexOf(selected)).also { comboBox ->
    comboBox.controlId.set(id)
    comboBox.selectedIndex.change.advise(lifetime) { index -> if (index in items.indices) onSelected(items[index]) }
  }

fun verticalGrid(id: String? = null, init: VerticalGridBuilder.() -> Unit): BeGrid = BeGrid(id, VerticalGridBuilder().apply(init).rows)

fun scrollablePanel(id: String?, policy: BeScrollbarPolicy, content: () -> BeControl): BeScrollablePanel =
  BeScrollablePanel(id, policy, content())
