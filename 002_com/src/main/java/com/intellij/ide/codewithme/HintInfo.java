/*
 * An empty class; HintCheckBoxRow keeps an instance of it as its hint.
 */
package com.intellij.ide.codewithme;

public class HintInfo {
}
