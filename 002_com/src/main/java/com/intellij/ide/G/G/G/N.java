package com.intellij.ide.G.G.G;

import com.intellij.ide.G.G.G8;
import com.intellij.openapi.util.Pair;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** The session data model: values under keys, with subscriptions to them. */
public interface N {
  G8 G(long l);

  /** Subscribes to a key; a known value is delivered at once. */
  <T> d G(long l, s<T> key, Consumer<T> listener);

  /** Subscribes to two keys, getting both values on a change of either. */
  <T, K> d G(long l, s<T> key1, s<K> key2, Consumer<Pair<T, K>> listener);

  /** Publishes a value under a key. */
  <T> void G(long l, s<T> key, T value);

  /** The current value under a key, or null. */
  <T> T G(long l, s<T> key);

  /** Keeps thisKey derived from otherKey. */
  <T, V> d G(s<T> thisKey, byte id, s<V> otherKey, Function<V, T> transformer, long l);

  /** Keeps resultKey combined from two keys. */
  <T, V, R> d G(s<R> resultKey, s<T> thisItemKey, long id, s<V> otherItemKey, BiFunction<T, V, R> transformer);
}
