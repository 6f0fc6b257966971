// Stand-in for the IDE host: walks over trees given by a function.
package com.jetbrains.rd.platform.util

object TreeTraverse {
  /** [root] and everything under it, depth first, parents before children. */
  fun <T> descendantsDfs(root: T, children: (T) -> Sequence<T>): Sequence<T> = sequence {
    yield(root)
    for (child in children(root)) yieldAll(descendantsDfs(child, children))
  }

  /** [node], its parent, the parent's parent, up to the root. */
  fun <T : Any> pathToRoot(node: T, parent: (T) -> T?): Sequence<T> = generateSequence(node, parent)
}
