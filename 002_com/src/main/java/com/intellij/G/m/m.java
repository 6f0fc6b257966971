/*
 * An empty interface with no members; V takes it as a parameter type.
 */
package com.intellij.G.m;

public interface m {
}
