// Stand-in for the IDE host: a tree model that serves another one to a tree and walks it for visitors. Here the
// other model answers at once, so the walk runs on the calling thread.
package com.intellij.ui.tree;

import com.intellij.openapi.Disposable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class AsyncTreeModel implements TreeModel {
  private final TreeModel model;

  public AsyncTreeModel(TreeModel model, boolean foreground, Disposable parent) {
    this.model = model;
  }

  /** Walks the tree depth-first as the visitor says; the promise gives the path it stopped at, or null. */
  public Promise<TreePath> accept(TreeVisitor visitor, boolean allowLoading) {
    AsyncPromise<TreePath> promise = new AsyncPromise<>();
    try {
      Object root = model.getRoot();
      promise.setResult(root == null ? null : walk(new TreePath(root), visitor));
    }
    catch (RuntimeException e) {
      promise.setError(e);
    }
    return promise;
  }

  /** The found path, or null; SKIP_SIBLINGS is reported to the caller by a path whose last component is SKIP. */
  private TreePath walk(TreePath path, TreeVisitor visitor) {
    TreeVisitor.Action action = visitor.visit(path);
    if (action == TreeVisitor.Action.INTERRUPT) return path;
    if (action == TreeVisitor.Action.SKIP_SIBLINGS) return SKIP;
    if (action == TreeVisitor.Action.CONTINUE) {
      Object node = path.getLastPathComponent();
      for (int i = 0; i < model.getChildCount(node); i++) {
        TreePath found = walk(path.pathByAddingChild(model.getChild(node, i)), visitor);
        if (found == SKIP) break;
        if (found != null) return found;
      }
    }
    return null;
  }

  private static final TreePath SKIP = new TreePath(new Object());

  @Override
  public Object getRoot() {
    return model.getRoot();
  }

  @Override
  public Object getChild(Object parent, int index) {
    return model.getChild(parent, index);
  }

  @Override
  public int getChildCount(Object parent) {
    return model.getChildCount(parent);
  }

  @Override
  public boolean isLeaf(Object node) {
    return model.isLeaf(node);
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue) {
    model.valueForPathChanged(path, newValue);
  }

  @Override
  public int getIndexOfChild(Object parent, Object child) {
    return model.getIndexOfChild(parent, child);
  }

  @Override
  public void addTreeModelListener(TreeModelListener listener) {
    model.addTreeModelListener(listener);
  }

  @Override
  public void removeTreeModelListener(TreeModelListener listener) {
    model.removeTreeModelListener(listener);
  }
}
