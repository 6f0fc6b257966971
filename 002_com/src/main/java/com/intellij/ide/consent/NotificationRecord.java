package com.intellij.ide.consent;

import com.intellij.ide.consent.remote.NotificationKind;
import com.intellij.ide.remote.NotificationModel;
import java.util.List;

/** An in-product notification read from its XML: kind, content, title, action text and attributes. */
record NotificationRecord(NotificationKind kind, String content, String title, String action, List<?> attributes) implements NotificationModel {
}
