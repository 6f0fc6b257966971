/*
 * An empty interface; one V overload takes it as an extra context argument.
 */
package com.intellij.ide.G.T;

public interface GF {
}
