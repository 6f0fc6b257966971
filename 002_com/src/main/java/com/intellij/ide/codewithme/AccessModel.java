package com.intellij.ide.codewithme;

import java.util.concurrent.CompletionStage;

/** The sharing banner's model: its action runs and completes later. */
public interface AccessModel {
  CompletionStage<?> runAction();
}
