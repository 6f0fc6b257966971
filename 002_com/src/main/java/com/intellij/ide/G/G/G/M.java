/*
 * An empty generic interface with one type parameter and no members.
 */
package com.intellij.ide.G.G.G;

public interface M<T> {
}
