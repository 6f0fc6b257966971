package com.intellij.ide.codewithme.core;

/** Names the kind of a list panel (see ActionHost). */
public interface PanelDescriptor {
}
