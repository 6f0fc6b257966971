// Stand-in for the JCEF library (the embedded browser binding): a string passed by reference.
package org.cef.misc;

public class StringRef {
  private String value;

  public String get() {
    return value;
  }

  public void set(String value) {
    this.value = value;
  }
}
