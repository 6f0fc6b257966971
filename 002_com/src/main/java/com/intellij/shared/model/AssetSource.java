/*
 * Declares no fields or methods, so it only adds a distinct type.
 */
package com.intellij.shared.model;

public class AssetSource {
}
