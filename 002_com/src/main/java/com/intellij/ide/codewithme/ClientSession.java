/*
 * An empty interface; the consent ClientSession class implements it.
 */
package com.intellij.ide.codewithme;

public interface ClientSession {
}
