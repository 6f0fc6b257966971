/*
 * An interface adding no members of its own to those it inherits from V.
 */
package com.intellij.ide.G.G;

public interface GW extends com.intellij.ide.G.V {
}
