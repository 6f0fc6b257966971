package com.intellij.ide.G.G.G;

/** A value held in the session data model. */
public final class j<T> {
  private final T G;

  public j(T value) {
    G = value;
  }

  public T G() {
    return G;
  }
}
