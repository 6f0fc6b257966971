package com.intellij.notification;

// Stand-in for the IDE host: NotificationAction.
public class NotificationAction {
}
