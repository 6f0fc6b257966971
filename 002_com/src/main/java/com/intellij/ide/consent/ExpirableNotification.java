package com.intellij.ide.consent;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

/** A consent notification of the group the descriptor registers; it can be found and expired later. */
class ExpirableNotification extends Notification {
  static final String GROUP_ID = "consent.notifications";

  ExpirableNotification(String title, long key, String content, NotificationType type) {
    super(GROUP_ID, title, content, type);
  }
}
