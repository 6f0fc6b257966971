/*
 * Toggles the details pane on each activated link, keeps the shared expanded flag in step, and
 * lays out the panel again.
 */
package com.intellij.ide.consent;

import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** A link of the subscription panel toggles its details pane. */
class DetailsLinkListener implements HyperlinkListener {
  private final SubscriptionTipsPanel panel;
  private final AtomicBoolean expanded;
  private final JEditorPane details;

  DetailsLinkListener(SubscriptionTipsPanel panel, AtomicBoolean expanded, JEditorPane details) {
    this.panel = panel;
    this.expanded = expanded;
    this.details = details;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Hover enter and exit events are ignored.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      // Read before the flip: a false flag shows the pane, and then the flag becomes true.
      details.setVisible(!expanded.get());
      expanded.set(!expanded.get());
      panel.revalidate();
    }
  }
}
