/*
 * An empty interface here, with neither methods nor constants declared.
 */
package com.intellij.ide.G;

public interface i {
}
