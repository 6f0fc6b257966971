package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import com.jetbrains.rd.ide.model.BeListPopup
import com.jetbrains.rd.ide.model.BePopupSettingsModel
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/**
 * The content of a chooser popup the backend shows on a client: the items of its list, table (first column)
 * or tree (visible rows), named for the client, and what is done with the client's selection and choice.
 */
class BeListPopupContentProvider<T> private constructor(val component: JComponent) {
  constructor(table: JTable) : this(table as JComponent)
  constructor(list: JList<T>) : this(list as JComponent)
  constructor(tree: JTree) : this(tree as JComponent)

  private var itemChosenCallback: Consumer<in T>? = null
  private var itemsChosenCallback: Consumer<in MutableSet<out T>>? = null
  private var itemChosenRunnable: Runnable? = null
  private var itemSelectedCallback: Consumer<in T>? = null
  private var namer: Function<in T, String>? = null
  private var filterAlwaysVisible = false
  private var autoSelectIfEmpty = true
  private var scrollToPreselected = true
  private var closeOnEnter = true
  private var autoselectOnMove = true
  private var font: Font? = null

  fun setItemChosenCallBack(callback: Consumer<in T>) { itemChosenCallback = callback }
  fun setItemsChosenCallBack(callback: Consumer<in MutableSet<out T>>) { itemsChosenCallback = callback }
  fun setItemChosenRunnable(runnable: Runnable) { itemChosenRunnable = runnable }
  fun setItemSelectedCallback(callback: Consumer<in T>?) { itemSelectedCallback = callback }
  fun setNamerForFiltering(namer: Function<in T, String>?) { this.namer = namer }
  fun setFilterAlwaysVisible(state: Boolean) { filterAlwaysVisible = state }
  fun setAutoSelectIfEmpty(autoSelect: Boolean) { autoSelectIfEmpty = autoSelect }
  fun setShouldScrollToPreselectedValue(scroll: Boolean) { scrollToPreselected = scroll }
  fun setCloseOnEnter(closeOnEnter: Boolean) { this.closeOnEnter = closeOnEnter }
  fun setAutoselectOnMove(autoselect: Boolean) { autoselectOnMove = autoselect }
  fun setFont(font: Font?) { this.font = font }

  /** A chooser takes the keys: the client focuses it, and Esc closes it. */
  fun modifySettings(settings: BePopupSettings) {
    settings.setRequestFocus(true)
    settings.setCancelKeyEnabled(true)
  }

  @Suppress("UNCHECKED_CAST")
  private fun items(): List<T> = when (component) {
    is JList<*> -> (0 until component.model.size).map { component.model.getElementAt(it) as T }
    is JTable -> (0 until component.rowCount).map { component.getValueAt(it, 0) as T }
    is JTree -> (0 until component.rowCount).map { component.getPathForRow(it).lastPathComponent as T }
    else -> emptyList()
  }

  private fun selectedIndices(): List<Int> = when (component) {
    is JList<*> -> component.selectedIndices.toList()
    is JTable -> component.selectedRows.toList()
    is JTree -> component.selectionRows?.sorted() ?: emptyList()
    else -> emptyList()
  }

  /** The popup as the client shows it: the items by their names (the namer's, else their text) and the present selection. */
  fun createModel(settings: BePopupSettingsModel): BeListPopup =
    BeListPopup(settings, items().map { namer?.`fun`(it) ?: it.toString() }, namer != null, filterAlwaysVisible,
                autoSelectIfEmpty, closeOnEnter, autoselectOnMove, scrollToPreselected).apply {
      selection.set(selectedIndices())
    }

  /** The client selected the item at [index]. */
  fun select(index: Int) {
    val item = items().getOrNull(index) ?: return
    itemSelectedCallback?.consume(item)
  }

  /** The client chose the items at [indices]: the chosen callbacks get them; no item, no call. */
  fun choose(indices: List<Int>) {
    val all = items()
    val chosen = indices.mapNotNull { all.getOrNull(it) }
    if (chosen.isEmpty()) return
    itemChosenRunnable?.run()
    itemChosenCallback?.consume(chosen.first())
    itemsChosenCallback?.consume(LinkedHashSet(chosen))
  }
}
