package com.intellij.ide.G.login;

import java.util.concurrent.CompletableFuture;

/** The login handler's listener that answers a consent request's future. */
class ClientValue {
  final CompletableFuture future;

  ClientValue(CompletableFuture future, long key) {
    this.future = future;
  }
}
