/*
 * An enum that declares no constants, so it has no instances.
 */
package com.intellij.ide.G.login;

public enum ClientContext {
}
