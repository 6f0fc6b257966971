/*
 * An empty interface; V's G(long key) lookup returns values of it.
 */
package com.intellij.ide.G.G;

public interface GV {
}
