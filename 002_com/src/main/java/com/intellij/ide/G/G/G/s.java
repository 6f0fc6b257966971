package com.intellij.ide.G.G.G;

/** A key of the session data model, for values of type T. */
public class s<T> {
  private static String G;

  /** The flow mark; nothing in the project sets it. */
  public static String G() {
    return G;
  }
}
