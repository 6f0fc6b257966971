/*
 * Extends ProductItem without adding any fields, constructors or methods.
 */
package com.intellij.ide.codewithme;

public class HeaderItem extends ProductItem {
}
