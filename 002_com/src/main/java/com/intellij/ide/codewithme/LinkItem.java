/*
 * An ItemAction subclass that adds nothing to its empty parent.
 */
package com.intellij.ide.codewithme;

public class LinkItem extends ItemAction {
}
