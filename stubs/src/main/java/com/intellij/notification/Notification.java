// Stand-in for the IDE host: a notification balloon; here notify() writes it to the log.
package com.intellij.notification;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;

public class Notification {
  private static final Logger LOG = Logger.getInstance(Notification.class);
  private final String groupId;
  private final String title;
  private final String content;
  private final NotificationType type;
  private final List<NotificationAction> actions = new ArrayList<>();

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  /**
   * Only logs, unlike the IDE, where notify goes through the notification bus; it does not add
   * this notification to NotificationsManager's shown list.
   */
  public void notify(Project project) {
    String text = "[" + groupId + "] " + title + ": " + content;
    switch (type) {
      case ERROR -> LOG.error(text);
      case WARNING -> LOG.warn(text);
      default -> LOG.info(text);
    }
  }

  public Notification addAction(NotificationAction action) {
    actions.add(action);
    return this;
  }

  public List<NotificationAction> getActions() {
    return actions;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public NotificationType getType() {
    return type;
  }

  /** Takes the notification away; it is no longer among the manager's shown notifications. */
  public void expire() {
    NotificationsManager.getNotificationsManager().remove(this);
  }
}
