// Stand-in for the IDE host: a handler of values that tells whether to go on.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
