/*
 * An empty interface; N's G(long) method returns it as its type.
 */
package com.intellij.ide.G.G;

public interface G8 {
}
