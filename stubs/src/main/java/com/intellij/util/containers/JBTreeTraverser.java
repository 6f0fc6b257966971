// Stand-in for the IDE host: walks a tree given by a children function.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class JBTreeTraverser<T> {
  private final T root;
  private final Function<T, Iterable<T>> children;

  public JBTreeTraverser(T root, Function<T, Iterable<T>> children) {
    this.root = root;
    this.children = children;
  }

  /** The root and everything under it, parents before children. */
  public JBIterable<T> preOrderDfsTraversal() {
    List<T> result = new ArrayList<>();
    collect(root, result);
    return JBIterable.from(result);
  }

  private void collect(T node, List<T> result) {
    result.add(node);
    for (T child : children.apply(node)) collect(child, result);
  }
}
