/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.intellij.ide.consent;

public class Connector2 {
}
