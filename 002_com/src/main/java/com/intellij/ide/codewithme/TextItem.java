/*
 * Extends ProductItem and adds no members of its own.
 */
package com.intellij.ide.codewithme;

public class TextItem extends ProductItem {
}
