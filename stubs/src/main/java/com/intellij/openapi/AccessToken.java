// Stand-in for the IDE host: a section that ends when the token is closed.
package com.intellij.openapi;

public abstract class AccessToken implements AutoCloseable {
  @Override
  public final void close() {
    finish();
  }

  public abstract void finish();
}
