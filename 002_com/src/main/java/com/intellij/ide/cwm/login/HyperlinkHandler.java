/*
 * Only ACTIVATED events open a link, so hover enter and exit events do nothing; hyperlinkUpdate
 * never reads the stored panel or pane.
 */
package com.intellij.ide.cwm.login;

import com.intellij.ide.BrowserUtil;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens a link of the login text in the browser. */
class HyperlinkHandler implements HyperlinkListener {
  final ConsentPanel panel;
  final JEditorPane pane;

  HyperlinkHandler(ConsentPanel panel, JEditorPane pane) {
    this.panel = panel;
    this.pane = pane;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // getDescription gives the raw href text even where getURL would be null for a malformed link;
    // a null description is skipped.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getDescription() != null) {
      BrowserUtil.browse(e.getDescription());
    }
  }
}
