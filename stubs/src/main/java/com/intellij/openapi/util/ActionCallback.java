// Stand-in for the IDE host: the result of an asynchronous UI operation.
package com.intellij.openapi.util;

public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback();
}
