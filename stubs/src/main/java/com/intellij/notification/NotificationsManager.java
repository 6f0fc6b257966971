package com.intellij.notification;

// Stand-in for the IDE host: NotificationsManager.
public class NotificationsManager {
}
