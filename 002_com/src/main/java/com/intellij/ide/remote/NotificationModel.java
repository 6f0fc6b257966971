package com.intellij.ide.remote;

/** An in-product notification. */
public interface NotificationModel {
}
