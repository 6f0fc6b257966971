// Stand-in for the IDE host: an intention that wraps another.
package com.intellij.codeInsight.intention;

public interface IntentionActionDelegate extends IntentionAction {
  IntentionAction getDelegate();

  /** The innermost intention under the wrappers. */
  static IntentionAction unwrap(IntentionAction action) {
    while (action instanceof IntentionActionDelegate delegate) action = delegate.getDelegate();
    return action;
  }
}
