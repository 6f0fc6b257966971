// Stand-in for the IDE host: the in-product notification dialog; this host shows none (enabled() is false).
package com.intellij.ide.ui;

import java.awt.Component;

public class InProductNotificationDialog {
  public InProductNotificationDialog(Component parent, int modality, long time) {
  }

  public static boolean enabled() {
    return false;
  }

  public void show() {
  }

  public void handleAction() {
  }
}
