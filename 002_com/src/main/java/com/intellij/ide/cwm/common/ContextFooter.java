package com.intellij.ide.cwm.common;

public class ContextFooter {
}
