// Stand-in for the IDE host: an intention offered in the menu with its text, its options (a submenu) and the
// offset it fixes.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.actionSystem.ShortcutProvider;
import com.intellij.openapi.actionSystem.ShortcutSet;

import java.util.List;

public final class IntentionActionWithTextCaching {
  private final IntentionAction action;
  private final List<IntentionAction> optionActions;
  private final int fixOffset;

  public IntentionActionWithTextCaching(IntentionAction action, List<IntentionAction> optionActions, int fixOffset) {
    this.action = action;
    this.optionActions = optionActions;
    this.fixOffset = fixOffset;
  }

  public IntentionAction getAction() {
    return action;
  }

  public List<IntentionAction> getOptionActions() {
    return optionActions;
  }

  public int getFixOffset() {
    return fixOffset;
  }

  /** The shortcut of the intention, if it has one. */
  public static ShortcutSet getShortcutSet(IntentionAction action) {
    return action instanceof ShortcutProvider provider ? provider.getShortcut() : null;
  }
}
