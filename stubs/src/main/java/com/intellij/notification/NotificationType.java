// Stand-in for the IDE host: how important a notification is.
package com.intellij.notification;

public enum NotificationType {
  INFORMATION, WARNING, ERROR
}
