/*
 * Declares no fields or methods, so instances carry only Object's behaviour.
 */
package com.intellij.ide.session;

public class ClientInfo {
}
