package com.jetbrains.codeWithMe.config;

/** Two values kept together: a suite's digest and algorithm identifier, or a licence message's title and text. */
public class TrustSource<A, B> {
  final A first;
  final B second;

  public TrustSource(A first, B second) {
    this.first = first;
    this.second = second;
  }
}
