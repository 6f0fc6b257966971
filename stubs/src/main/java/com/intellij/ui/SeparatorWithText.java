package com.intellij.ui;

// Stand-in for the IDE host: SeparatorWithText.
public class SeparatorWithText {
}
