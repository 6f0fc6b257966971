package com.intellij.ide.codewithme.ui;

import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A banner over a model: a title row (with a close button where isCloseButtonShown) and the content the subclass
 * builds in createContentPanel when the banner is first shown.
 */
abstract class NotificationBannerPanel<T> extends BaseConfigPanel {
  protected final T model;
  private final long key;
  private final String title;
  private boolean built;

  NotificationBannerPanel(T model, long key) {
    this(model, key, null);
  }

  NotificationBannerPanel(T model, long key, String title) {
    super(new BorderLayout());
    this.model = model;
    this.key = key;
    this.title = title;
  }

  protected boolean isCloseButtonShown() {
    return false;
  }

  abstract JPanel createContentPanel(byte keyHigh, long keyLow);

  int getSortOrder(byte keyHigh, long keyLow) {
    return 0;
  }

  @Override
  public void addNotify() {
    super.addNotify();
    if (built) {
      return;
    }
    built = true;
    JPanel header = new JPanel(new BorderLayout());
    if (title != null) {
      header.add(new JLabel(title), BorderLayout.CENTER);
    }
    if (isCloseButtonShown()) {
      JButton close = new JButton("\u00d7");
      close.addActionListener(e -> setVisible(false));
      header.add(close, BorderLayout.EAST);
    }
    add(header, BorderLayout.NORTH);
    add(createContentPanel((byte)(key >>> 56), key << 8 >>> 8), BorderLayout.CENTER);
  }
}
