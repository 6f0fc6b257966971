package com.intellij.ide.G.G.G;

/** A subscription to the session data model; G() ends it. */
public interface d {
  void G();
}
