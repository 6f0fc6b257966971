// Stand-in for the IDE host: the notifications' client property that marks a notification balloon's content.
package com.intellij.notification.impl;

public final class NotificationsManagerImpl {
  public static final Object NOTIFICATION_BALLOON_FLAG = new Object();
}
