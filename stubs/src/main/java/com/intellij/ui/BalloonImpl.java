// Stand-in for the IDE host: a balloon shown on this machine. Showing and hiding tell the listeners; the
// window itself is left to the host.
package com.intellij.ui;

import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ui.PositionTracker;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps only a shown flag and a disposed flag, so a balloon shows at most once: hiding it disposes
 * it, and listeners get beforeShown before it shows and onClosed when it hides. Bounds, title,
 * animation and revalidation calls are ignored.
 */
public class BalloonImpl implements Balloon {
  private final JComponent content;
  private final List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
  private boolean shown;
  private boolean disposed;

  public BalloonImpl(JComponent content) {
    this.content = content;
  }

  @Override
  public void show(RelativePoint target, Position preferredPosition) {
    if (shown || disposed) return;
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this));
    shown = true;
  }

  @Override
  public void show(PositionTracker<Balloon> tracker, Position preferredPosition) {
    show(tracker.recalculateLocation(this), preferredPosition);
  }

  @Override
  public void show(JLayeredPane pane) {
    show(new RelativePoint(pane, new Point()), Position.above);
  }

  @Override
  public void showInCenterOf(JComponent component) {
    show(new RelativePoint(component, new Point(component.getWidth() / 2, component.getHeight() / 2)), Position.above);
  }

  @Override
  public Dimension getPreferredSize() {
    return content.getPreferredSize();
  }

  @Override
  public void setBounds(Rectangle bounds) {
  }

  @Override
  public void addListener(JBPopupListener listener) {
    listeners.add(listener);
  }

  @Override
  public void hide() {
    hide(false);
  }

  @Override
  public void hide(boolean ok) {
    if (!shown) return;
    shown = false;
    disposed = true;
    for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
  }

  @Override
  public void setAnimationEnabled(boolean enabled) {
  }

  @Override
  public boolean wasFadedIn() {
    return shown;
  }

  @Override
  public boolean wasFadedOut() {
    return disposed;
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void setTitle(String title) {
  }

  @Override
  public void revalidate() {
  }

  @Override
  public void revalidate(PositionTracker<Balloon> tracker) {
  }

  @Override
  public void dispose() {
    hide(false);
    disposed = true;
  }
}
