// Stand-in for the IDE host: a popup or balloon that shows or closes, and whether it closed with a choice.
package com.intellij.openapi.ui.popup;

public final class LightweightWindowEvent {
  private final Object window;
  private final boolean ok;

  public LightweightWindowEvent(JBPopup popup) {
    this(popup, false);
  }

  public LightweightWindowEvent(JBPopup popup, boolean ok) {
    this.window = popup;
    this.ok = ok;
  }

  public LightweightWindowEvent(Balloon balloon) {
    this(balloon, false);
  }

  public LightweightWindowEvent(Balloon balloon, boolean ok) {
    this.window = balloon;
    this.ok = ok;
  }

  public JBPopup asPopup() {
    return window instanceof JBPopup popup ? popup : null;
  }

  public Balloon asBalloon() {
    return window instanceof Balloon balloon ? balloon : null;
  }

  public boolean isOk() {
    return ok;
  }
}
