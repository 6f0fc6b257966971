/*
 * Keeps the latest value for each key and a list of listeners for each key. Publishing stores the
 * value and notifies that key's listeners, unless it deep-equals the previous value. Subscribing
 * adds a listener, hands it any stored value at once, and returns a handle whose G() undoes the
 * subscription. Derived bindings subscribe to source keys and publish transformed results to
 * another key. Pair callbacks combine the changed value with the other key's current stored value.
 */
package com.intellij.ide.G.G.G;

import com.intellij.ide.G.G.G8;
import com.intellij.openapi.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class Gf implements N {
  @NotNull
  private final G8 h;
  private final Map<s<?>, List<Consumer<?>>> T = new HashMap<>();
  private final Map<s<?>, j<?>> m = new HashMap<>();
  private static com.intellij.ide.G.X[] G;

  public Gf(@NotNull G8 session, long l) {
    this.h = session;
  }

  @NotNull
  @Override
  public G8 G(long l) {
    return h;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public <T> d G(long l, s<T> key, Consumer<T> listener) {
    // A copy-on-write list lets listeners add or remove listeners while a publish loop is
    // iterating, without a ConcurrentModificationException.
    List list = this.T.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
    list.add(listener);

    // a value that is already known is delivered to the new listener right away
    j<T> value = (j<T>)m.get(key);
    if (value != null) {
      listener.accept(value.G());
    }

    // Only one equal entry is removed, so a listener added twice needs both handles called.
    return () -> list.remove(listener);
  }

  @Override
  public <T, K> d G(long l, s<T> key1, s<K> key2, Consumer<Pair<T, K>> listener) {
    long subscribeKey = l ^ 0x2ae73b4ae51aL;
    // If key2 has never been published, the pair's second element is null, and the same applies to
    // key1 in the other callback.
    Consumer<T> first = f -> listener.accept(new Pair<>(f, G(76698095946398L ^ 0x713cb2e01a1dL, key2)));
    Consumer<K> second = s -> listener.accept(new Pair<>(G(98385658243973L ^ 0x6d862a167b06L, key1), s));
    d sub1 = G(subscribeKey, key1, first);
    d sub2 = G(subscribeKey, key2, second);
    return () -> {
      sub1.G();
      sub2.G();
    };
  }


  // notify listeners and put value into data model
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public <T> void G(long l, s<T> key, T value) {

    // The new holder is stored before the comparison, so an equal value still replaces the stored
    // one but reaches no listener.
    j<T> valueHolder = (j<T>)m.put(key, new j<>(value));

    // don't do anything if value the same
    // it also allows breaking propagation loop
    if (valueHolder != null && Objects.deepEquals(valueHolder.G(), value)) return;

    List<Consumer<T>> ls = (List)this.T.getOrDefault(key, Collections.emptyList());
    ls.forEach(listener -> listener.accept(value));
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T G(long l, s<T> key) {
    j<T> valueHolder = (j<T>)m.get(key);
    return valueHolder == null ? null : valueHolder.G();
  }

  @Override
  public <T, V> d G(s<T> thisKey,
                    byte id,
                    s<V> otherKey,
                    Function<V, T> transformer,
                    long l) {
    // the byte gives the top eight bits of the key, the long the rest
    long key = (long)id << 56 | l << 8 >>> 8;
    Consumer<V> listener = k -> {
      T newValue = transformer.apply(k);
      G(133491576358267L ^ 0x7a91c2c2c0eeL, thisKey, newValue);
    };

    return G(key ^ 0x54972d22f911L, otherKey, listener);
  }

  @Override
  public <T, V, R> d G(s<R> resultKey,
                       s<T> thisItemKey,
                       long id,
                       s<V> otherItemKey,
                       BiFunction<T, V, R> transformer) {
    long subscribeKey = id ^ 0x710ec70e9d70L;
    // Either source recomputes the result from the other's stored value, which is null until that
    // key is published.
    Consumer<T> listener = x -> {
      V otherItem = G(69356470662522L ^ 0xbe957e865f9L, otherItemKey);
      G(69356470662522L ^ 0x3ced60f470efL, resultKey, transformer.apply(x, otherItem));
    };
    Consumer<V> listener2 = y -> {
      T thisItem = G(34118218616242L ^ 0x2bfadc6e9d31L, thisItemKey);
      G(34118218616242L ^ 0x1cfeeb728827L, resultKey, transformer.apply(thisItem, y));
    };
    d sub1 = G(subscribeKey, thisItemKey, listener);
    d sub2 = G(subscribeKey, otherItemKey, listener2);

    return () -> {
      sub1.G();
      sub2.G();
    };
  }

  /**
   * Replaces the static array shared by all instances.
   */
  public static void G(com.intellij.ide.G.X[] array) { G = array; }

  public static com.intellij.ide.G.X[] G() { return G; }
}
