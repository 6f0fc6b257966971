package com.intellij.notification;

// Stand-in for the IDE host: Notifications.
public class Notifications {
}
