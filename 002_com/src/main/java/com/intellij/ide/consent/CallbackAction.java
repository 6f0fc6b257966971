package com.intellij.ide.consent;

import java.util.function.Consumer;

/** A callback with the action to run after it. */
class CallbackAction {
  final Consumer callback;
  final Runnable action;

  CallbackAction(Consumer callback, Runnable action) {
    this.callback = callback;
    this.action = action;
  }
}
