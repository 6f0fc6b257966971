// Stand-in for the JCEF library (the embedded browser binding): one byte element of a request body.
package org.cef.network;

public class CefPostDataElement {
  private byte[] bytes = new byte[0];

  public void setToBytes(int size, byte[] bytes) {
    this.bytes = java.util.Arrays.copyOf(bytes, size);
  }

  public int getBytesCount() {
    return bytes.length;
  }

  public int getBytes(int size, byte[] out) {
    int count = Math.min(size, bytes.length);
    System.arraycopy(bytes, 0, out, 0, count);
    return count;
  }
}
