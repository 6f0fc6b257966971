// Stand-in for the IDE host: an object that releases what it holds when disposed (see Disposer).
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
