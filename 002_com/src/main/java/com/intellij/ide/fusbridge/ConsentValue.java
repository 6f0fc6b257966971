/*
 * No fields or methods; its instances behave as plain Object instances.
 */
package com.intellij.ide.fusbridge;

public class ConsentValue {
}
