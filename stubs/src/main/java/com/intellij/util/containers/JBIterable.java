// Stand-in for the IDE host: an iterable with chaining helpers.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JBIterable<E> implements Iterable<E> {
  private final Iterable<E> items;

  protected JBIterable(Iterable<E> items) {
    this.items = items;
  }

  public static <E> JBIterable<E> from(Iterable<E> items) {
    return new JBIterable<>(items);
  }

  /** All but the first [count] items. */
  public JBIterable<E> skip(int count) {
    List<E> rest = new ArrayList<>();
    int index = 0;
    for (E item : items) if (index++ >= count) rest.add(item);
    return from(rest);
  }

  @Override
  public Iterator<E> iterator() {
    return items.iterator();
  }
}
