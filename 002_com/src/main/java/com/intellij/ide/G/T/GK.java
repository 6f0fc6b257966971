package com.intellij.ide.G.T;

/** The owner of the plug-in listener Gn; W() and l() give its flow marks, which nothing in the project sets. */
public class GK {
  private static boolean W;
  private static boolean l;

  public static boolean W() {
    return W;
  }

  public static boolean l() {
    return l;
  }
}
