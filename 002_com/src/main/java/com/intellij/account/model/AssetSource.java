/*
 * An empty class with no fields or methods beyond Object's.
 */
package com.intellij.account.model;

public class AssetSource {
}
