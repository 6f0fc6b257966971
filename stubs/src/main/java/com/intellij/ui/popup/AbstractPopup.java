// Stand-in for the IDE host: a popup shown on this machine. Showing and closing tell the listeners; the
// window itself is left to the host.
package com.intellij.ui.popup;

import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.Computable;

import javax.swing.JComponent;
import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps only visible and disposed flags. Showing notifies listeners once; cancel stops if the
 * cancel callback returns false; closeOk runs the ok action only while the popup is visible;
 * closing notifies onClosed and then disposes the popup.
 */
public class AbstractPopup implements JBPopup {
  private final JComponent content;
  private final Computable<Boolean> cancelCallback;
  private final Runnable okAction;
  private final List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
  private boolean visible;
  private boolean disposed;

  public AbstractPopup(JComponent content, Computable<Boolean> cancelCallback, Runnable okAction, List<JBPopupListener> listeners) {
    this.content = content;
    this.cancelCallback = cancelCallback;
    this.okAction = okAction;
    this.listeners.addAll(listeners);
  }

  @Override
  public JComponent getContent() {
    return content;
  }

  @Override
  public void show(Component owner) {
    if (visible || disposed) return;
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this));
    visible = true;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public void cancel() {
    if (cancelCallback != null && !cancelCallback.compute()) return;
    close(false);
  }

  @Override
  public void closeOk() {
    if (visible && okAction != null) okAction.run();
    close(true);
  }

  private void close(boolean ok) {
    if (!visible) return;
    visible = false;
    for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
    dispose();
  }

  @Override
  public void addListener(JBPopupListener listener) {
    listeners.add(listener);
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    disposed = true;
  }
}
