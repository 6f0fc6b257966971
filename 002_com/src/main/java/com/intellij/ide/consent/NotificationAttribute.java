package com.intellij.ide.consent;

/** A name and value of an in-product notification. */
record NotificationAttribute(String name, String value) {
}
