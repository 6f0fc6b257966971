package com.intellij.ui.components;

// Stand-in for the IDE host: JBTextField.
public class JBTextField {
}
