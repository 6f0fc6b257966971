package com.intellij.ide.G;

public interface r {
}
