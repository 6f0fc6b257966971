package com.intellij.ide.codewithme;

import java.util.concurrent.CompletionStage;

/** An item whose choice completes later. */
public abstract class ChoiceItem extends ItemAction {
  public abstract CompletionStage<?> getCompletion();
}
