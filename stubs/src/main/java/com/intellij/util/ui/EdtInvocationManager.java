package com.intellij.util.ui;

// Stand-in for the IDE host: EdtInvocationManager.
public class EdtInvocationManager {
}
