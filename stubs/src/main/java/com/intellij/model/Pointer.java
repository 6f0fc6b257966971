// Stand-in for the IDE host: a pointer that survives changes and gives its object back, or null once it is gone.
package com.intellij.model;

public interface Pointer<T> {
  T dereference();
}
