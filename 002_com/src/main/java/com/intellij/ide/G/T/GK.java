package com.intellij.ide.G.T;

/** The owner of the plug-in listener Gn; W() gives its flow mark, which nothing in the project sets. */
public class GK {
  private static boolean W;

  public static boolean W() {
    return W;
  }
}
