/*
 * An empty class with no fields or methods declared.
 */
package com.intellij.ide.codewithme.host;

public class HostStatus {
}
