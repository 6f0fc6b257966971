// Stand-in for the IDE host: the notification bus; a notification is shown (logged) and kept by the manager
// until it expires.
package com.intellij.notification;

public interface Notifications {
  final class Bus {
    private Bus() {
    }

    public static void notify(Notification notification) {
      NotificationsManager.getNotificationsManager().add(notification);
      notification.notify(null);
    }
  }
}
