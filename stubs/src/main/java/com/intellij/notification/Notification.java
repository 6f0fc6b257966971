// Stand-in for the IDE host: a notification balloon; here notify() writes it to the log.
package com.intellij.notification;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

public class Notification {
  private static final Logger LOG = Logger.getInstance(Notification.class);
  private final String groupId;
  private final String title;
  private final String content;
  private final NotificationType type;

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public void notify(Project project) {
    String text = "[" + groupId + "] " + title + ": " + content;
    switch (type) {
      case ERROR -> LOG.error(text);
      case WARNING -> LOG.warn(text);
      default -> LOG.info(text);
    }
  }
}
