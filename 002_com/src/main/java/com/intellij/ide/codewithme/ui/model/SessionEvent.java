/*
 * An empty class; it carries no event data or methods.
 */
package com.intellij.ide.codewithme.ui.model;

public class SessionEvent {
}
