// Stand-in for the IDE host: builds a popup around a list, table or tree; choosing (Enter or the popup's
// closeOk) hands the selected items to the chosen callbacks. The settings are kept as given.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent chooser;
  private String title;
  private String adText;
  private Consumer<? super T> itemChosenCallback;
  private Consumer<? super Set<? extends T>> itemsChosenCallback;
  private Runnable itemChosenRunnable;
  private Consumer<? super T> itemSelectedCallback;
  private Computable<Boolean> cancelCallback;
  private Function<? super T, String> namer;
  private JComponent southComponent;
  private JComponent eastComponent;
  private final List<JBPopupListener> listeners = new ArrayList<>();
  private final List<KeyStroke> additionalChooseKeystrokes = new ArrayList<>();
  private int visibleRowCount = 15;
  private boolean autoselectOnMouseMove = true;
  private boolean autoPackHeightOnFiltering = true;

  public PopupChooserBuilder(JTable table) {
    chooser = table;
  }

  public PopupChooserBuilder(JList<T> list) {
    chooser = list;
  }

  public PopupChooserBuilder(JTree tree) {
    chooser = tree;
  }

  @Override
  public PopupChooserBuilder<T> setTitle(String title) {
    this.title = title;
    return this;
  }

  @Override
  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) {
    itemChosenCallback = callback;
    return this;
  }

  public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<? extends T>> callback) {
    itemsChosenCallback = callback;
    return this;
  }

  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) {
    itemChosenRunnable = runnable;
    return this;
  }

  public PopupChooserBuilder<T> setSouthComponent(JComponent cmp) {
    southComponent = cmp;
    return this;
  }

  public PopupChooserBuilder<T> setEastComponent(JComponent cmp) {
    eastComponent = cmp;
    return this;
  }

  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) {
    return this;
  }

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) {
    return this;
  }

  /**
   * The argument is ignored in this stub, as in the other setters here whose body only returns
   * this; IntelliJ's PopupChooserBuilder keeps such settings and applies them to the popup it
   * creates.
   */
  public PopupChooserBuilder<T> setResizable(boolean forceResizable) {
    return this;
  }

  public PopupChooserBuilder<T> setMovable(boolean forceMovable) {
    return this;
  }

  public PopupChooserBuilder<T> setDimensionServiceKey(String key) {
    return this;
  }

  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) {
    return this;
  }

  public PopupChooserBuilder<T> setCommandButton(ActiveComponent commandButton) {
    return this;
  }

  public PopupChooserBuilder<T> setModalContext(boolean modalContext) {
    return this;
  }

  public PopupChooserBuilder<T> setMinSize(Dimension dimension) {
    return this;
  }

  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener actionListener) {
    chooser.registerKeyboardAction(actionListener, keyStroke, JComponent.WHEN_FOCUSED);
    return this;
  }

  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) {
    return this;
  }

  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) {
    cancelCallback = callback;
    return this;
  }

  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancelOnClickOutside) {
    return this;
  }

  public PopupChooserBuilder<T> setSettingButton(Component button) {
    return this;
  }

  public PopupChooserBuilder<T> addListener(JBPopupListener listener) {
    listeners.add(listener);
    return this;
  }

  /** Filtering by the names [namer] gives the items. */
  @SuppressWarnings("unchecked")
  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) {
    this.namer = (Function<? super T, String>)(Function<?, String>)namer;
    return this;
  }

  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) {
    this.namer = namer;
    return this;
  }

  public Function<? super T, String> getItemsNamer() {
    return namer;
  }

  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) {
    return this;
  }

  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) {
    return this;
  }

  public IPopupChooserBuilder<T> setSelectionMode(int selection) {
    if (chooser instanceof JList<?> list) list.setSelectionMode(selection);
    else if (chooser instanceof JTable table) table.setSelectionMode(selection);
    return this;
  }

  public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) {
    if (chooser instanceof JList<?> list) list.setSelectedValue(preselection, shouldScroll);
    return this;
  }

  /**
   * The callback is kept but never called in this stub; IntelliJ calls it as the selection in the
   * chooser changes.
   */
  public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> c) {
    itemSelectedCallback = c;
    return this;
  }

  public IPopupChooserBuilder<T> setFont(Font f) {
    chooser.setFont(f);
    return this;
  }

  @SuppressWarnings("unchecked")
  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    if (chooser instanceof JList<?> list) ((JList<T>)list).setCellRenderer(renderer);
    return this;
  }

  public GenericListComponentUpdater<T> getBackgroundUpdater() {
    return null;
  }

  public IPopupChooserBuilder<T> withHintUpdateSupply() {
    return this;
  }

  /**
   * The keystroke is stored but never bound in this stub, so it does not choose; in IntelliJ an
   * added keystroke chooses the selected item as Enter does.
   */
  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) {
    additionalChooseKeystrokes.add(keyStroke);
    return this;
  }

  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) {
    return this;
  }

  public PopupChooserBuilder<T> setAdText(String ad) {
    adText = ad;
    return this;
  }

  /**
   * The alignment is dropped in this stub, while IntelliJ keeps it for the ad text.
   */
  public PopupChooserBuilder<T> setAdText(String ad, int alignment) {
    return setAdText(ad);
  }

  public IPopupChooserBuilder<T> setAccessibleName(String title) {
    chooser.getAccessibleContext().setAccessibleName(title);
    return this;
  }

  public int getVisibleRowCount() {
    return visibleRowCount;
  }

  public IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) {
    this.visibleRowCount = visibleRowCount;
    return this;
  }

  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) {
    return this;
  }

  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) {
    return this;
  }

  public JScrollPane getScrollPane() {
    return new JBScrollPane(chooser);
  }

  public JComponent getChooserComponent() {
    return chooser;
  }

  public PopupChooserBuilder<T> setAlpha(float alpha) {
    return this;
  }

  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) {
    return this;
  }

  public JComponent getPreferableFocusComponent() {
    return chooser;
  }

  protected void addCenterComponentToContentPane(JPanel contentPane, JComponent component) {
    contentPane.add(component, BorderLayout.CENTER);
  }

  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) {
    autoselectOnMouseMove = doAutoSelect;
    return this;
  }

  public boolean isAutoselectOnMouseMove() {
    return autoselectOnMouseMove;
  }

  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) {
    return this;
  }

  public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancelOnWindow) {
    return this;
  }

  public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering) {
    this.autoPackHeightOnFiltering = autoPackHeightOnFiltering;
    return this;
  }

  public boolean isAutoPackHeightOnFiltering() {
    return autoPackHeightOnFiltering;
  }

  /** A popup with the chooser in its center; closing it with a choice hands the selected items to the callbacks. */
  @Override
  public JBPopup createPopup() {
    JPanel contentPane = new JPanel(new BorderLayout());
    addCenterComponentToContentPane(contentPane, getScrollPane());
    if (southComponent != null) contentPane.add(southComponent, BorderLayout.SOUTH);
    if (eastComponent != null) contentPane.add(eastComponent, BorderLayout.EAST);
    return new AbstractPopup(contentPane, cancelCallback, this::chooseSelected, listeners);
  }

  @SuppressWarnings("unchecked")
  private void chooseSelected() {
    Set<T> selected = new LinkedHashSet<>();
    if (chooser instanceof JList<?> list) {
      selected.addAll(((JList<T>)list).getSelectedValuesList());
    }
    else if (chooser instanceof JTable table) {
      for (int row : table.getSelectedRows()) selected.add((T)table.getValueAt(row, 0));
    }
    else if (chooser instanceof JTree tree && tree.getSelectionPaths() != null) {
      for (TreePath path : tree.getSelectionPaths()) selected.add((T)path.getLastPathComponent());
    }
    if (selected.isEmpty()) return;
    if (itemChosenRunnable != null) itemChosenRunnable.run();
    if (itemChosenCallback != null) itemChosenCallback.consume(selected.iterator().next());
    if (itemsChosenCallback != null) itemsChosenCallback.consume(selected);
  }
}
