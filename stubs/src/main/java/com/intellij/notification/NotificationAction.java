// Stand-in for the IDE host: an action shown in a notification; it runs with the notification.
package com.intellij.notification;

import java.util.function.Consumer;

public class NotificationAction {
  private final String text;
  private final Consumer<Notification> action;

  public NotificationAction(String text, Consumer<Notification> action) {
    this.text = text;
    this.action = action;
  }

  public static NotificationAction createSimple(String text, Runnable action) {
    return new NotificationAction(text, n -> action.run());
  }

  public String getTemplateText() {
    return text;
  }

  public void actionPerformed(Notification notification) {
    action.accept(notification);
  }
}
