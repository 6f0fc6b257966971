// Stand-in for the IDE host: the tree of disposables. Disposing a parent disposes its children first,
// the last registered first; each object is disposed once.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();
  private static final Map<Disposable, Disposable> parents = new IdentityHashMap<>();
  private static final Set<Disposable> disposed = Collections.newSetFromMap(new WeakHashMap<>());

  private Disposer() {
  }

  public static Disposable newDisposable() {
    return newDisposable("newDisposable");
  }

  public static Disposable newDisposable(String debugName) {
    return new Disposable() {
      @Override
      public void dispose() {
      }

      @Override
      public String toString() {
        return debugName;
      }
    };
  }

  public static synchronized void register(Disposable parent, Disposable child) {
    // This stub throws IllegalStateException here, where IntelliJ's Disposer throws
    // IncorrectOperationException for a parent that is already disposed.
    if (disposed.contains(parent)) throw new IllegalStateException("Parent is already disposed: " + parent);
    Disposable old = parents.put(child, parent);
    if (old != null) children.get(old).remove(child);
    children.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
  }

  public static synchronized boolean isDisposed(Disposable disposable) {
    return disposed.contains(disposable);
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> kids;
    synchronized (Disposer.class) {
      if (!disposed.add(disposable)) return;
      kids = children.remove(disposable);
      Disposable parent = parents.remove(disposable);
      if (parent != null && children.containsKey(parent)) children.get(parent).remove(disposable);
    }
    if (kids != null) {
      for (int i = kids.size() - 1; i >= 0; i--) {
        Disposable kid = kids.get(i);
        synchronized (Disposer.class) {
          parents.remove(kid);
        }
        dispose(kid);
      }
    }
    disposable.dispose();
  }
}
