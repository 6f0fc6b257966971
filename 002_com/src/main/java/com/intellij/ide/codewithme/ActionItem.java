/*
 * A subclass of ItemAction that adds no fields or methods.
 */
package com.intellij.ide.codewithme;

public class ActionItem extends ItemAction {
}
