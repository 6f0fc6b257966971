// Stand-in for the JCEF library (the embedded browser binding): an int passed by reference.
package org.cef.misc;

public class IntRef {
  private int value;

  public int get() {
    return value;
  }

  public void set(int value) {
    this.value = value;
  }
}
