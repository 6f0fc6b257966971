// Stand-in for the IDE host: tree helpers.
package com.intellij.util.ui.tree;

import com.intellij.ui.tree.AsyncTreeModel;
import com.intellij.ui.tree.TreeVisitor;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class TreeUtil {
  private TreeUtil() {
  }

  /** The host adds its navigation keys; JTree's own keys serve here. */
  public static void installActions(JTree tree) {
  }

  /** Finds the path the visitor stops at and expands its parents; the promise gives it, or null. */
  public static Promise<TreePath> promiseMakeVisible(JTree tree, TreeVisitor visitor) {
    TreeModel model = tree.getModel();
    AsyncTreeModel async = model instanceof AsyncTreeModel a ? a : new AsyncTreeModel(model, true, null);
    AsyncPromise<TreePath> result = new AsyncPromise<>();
    async.accept(visitor, true).onSuccess(path -> {
      if (path != null) tree.makeVisible(path);
      result.setResult(path);
    }).onError(result::setError);
    return result;
  }

  public static void selectPath(JTree tree, TreePath path) {
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }
}
