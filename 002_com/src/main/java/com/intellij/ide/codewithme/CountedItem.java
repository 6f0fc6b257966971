/*
 * A ProductItem subclass that adds no state or behaviour.
 */
package com.intellij.ide.codewithme;

public class CountedItem extends ProductItem {
}
