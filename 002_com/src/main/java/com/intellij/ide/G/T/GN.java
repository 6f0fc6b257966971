/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.intellij.ide.G.T;

public class GN {
}
