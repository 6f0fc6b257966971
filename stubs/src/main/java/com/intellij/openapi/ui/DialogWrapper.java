package com.intellij.openapi.ui;

// Stand-in for the IDE host: DialogWrapper.
public class DialogWrapper {
}
