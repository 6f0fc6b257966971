// Stand-in for the IDE host: decides, path by path, how a walk over a tree goes on.
package com.intellij.ui.tree;

import javax.swing.tree.TreePath;

@FunctionalInterface
public interface TreeVisitor {
  Action visit(TreePath path);

  enum Action {
    /** Stop: this is the path looked for. */
    INTERRUPT,
    CONTINUE,
    SKIP_CHILDREN,
    SKIP_SIBLINGS
  }
}
