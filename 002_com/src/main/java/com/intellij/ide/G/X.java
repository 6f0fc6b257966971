package com.intellij.ide.G;

/** The flow mark array; set and read by the classes that carry it. */
public final class X {
  private static X[] G;

  public static X[] G() {
    return G;
  }

  public static void G(X[] array) {
    G = array;
  }
}
