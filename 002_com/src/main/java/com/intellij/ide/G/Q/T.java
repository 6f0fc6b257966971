/*
 * An empty interface with no methods, declared here under the Q package.
 */
package com.intellij.ide.G.Q;

public interface T {
}
