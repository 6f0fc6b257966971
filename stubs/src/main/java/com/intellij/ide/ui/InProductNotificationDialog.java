package com.intellij.ide.ui;

// Stand-in for the IDE host: InProductNotificationDialog.
public class InProductNotificationDialog {
}
