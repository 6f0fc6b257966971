/*
 * An empty class; it declares no components, fields or methods.
 */
package com.intellij.ide.codewithme.ui;

public class BannerView {
}
