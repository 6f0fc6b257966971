/*
 * Four tests feed values into one Gf instance through the G overloads and compare what the
 * recorded lists and later reads hold against fixed expectations. JUnit Jupiter creates a new test
 * class instance for each test method, so every test starts with a new model and new keys, and no
 * written value carries over between tests.
 */
package com.intellij.ide.G.G.G;

import com.intellij.ide.G.G.G8;
import com.intellij.openapi.util.Pair;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class GfTest {
  private final Gf model = new Gf(new G8() {}, 0L);
  private final s<String> name = new s<>();
  private final s<Integer> count = new s<>();

  @Test
  void subscribersGetValuesAndDerivedAndCombinedKeysFollow() {
    List<String> names = new ArrayList<>();
    model.G(0L, name, (Consumer<String>) names::add);
    // The later check that names holds only alice and bob shows that registering on a key that
    // holds nothing records nothing.
    assertNull(model.G(0L, name));
    model.G(0L, name, "alice");
    model.G(0L, name, "bob");
    assertEquals(List.of("alice", "bob"), names);
    assertEquals("bob", model.G(0L, name));

    s<Integer> length = new s<>();
    // Worked case: once name becomes carol, length is expected to read 5, the result of
    // String::length on carol.
    model.G(length, (byte) 0, name, String::length, 0L);
    model.G(0L, name, "carol");
    assertEquals(5, model.G(0L, length));

    List<Pair<String, Integer>> pairs = new ArrayList<>();
    model.G(0L, name, count, pairs::add);
    model.G(0L, count, 2);
    // Registering while count is still null is already expected to record ("carol", null); the
    // write of 2 then adds ("carol", 2).
    assertEquals(List.of(new Pair<>("carol", null), new Pair<>("carol", 2)), pairs);

    s<String> label = new s<>();
    // label depends on both keys: count 3 gives carol#3, and changing only name to dave is
    // expected to give dave#3.
    model.G(label, name, 0L, count, (n, c) -> n + "#" + c);
    model.G(0L, count, 3);
    assertEquals("carol#3", model.G(0L, label));
    model.G(0L, name, "dave");
    assertEquals("dave#3", model.G(0L, label));
  }

  @Test
  void lateSubscriberGetsTheCurrentValue() {
    model.G(0L, count, 7);
    List<Integer> got = new ArrayList<>();
    // Registering after the write of 7 is expected to record 7 once, with no further write needed.
    model.G(0L, count, (Consumer<Integer>) got::add);
    assertEquals(List.of(7), got);
  }

  @Test
  void equalValueIsNotSentAgain() {
    List<Integer> got = new ArrayList<>();
    model.G(0L, count, (Consumer<Integer>) got::add);
    model.G(0L, count, 1);
    // The repeated 1 is expected to record nothing, so the list ends as [1, 2].
    model.G(0L, count, 1);
    model.G(0L, count, 2);
    assertEquals(List.of(1, 2), got);
  }

  @Test
  void unsubscribeStopsDelivery() {
    List<Integer> single = new ArrayList<>();
    List<Pair<String, Integer>> pairs = new ArrayList<>();
    d one = model.G(0L, count, (Consumer<Integer>) single::add);
    d both = model.G(0L, name, count, pairs::add);
    model.G(0L, count, 1);
    // After the calls on one and both, the later writes of 2 and eve are expected to record
    // nothing: single keeps just 1, and pairs keeps a single entry.
    one.G();
    both.G();
    model.G(0L, count, 2);
    model.G(0L, name, "eve");
    assertEquals(List.of(1), single);
    assertEquals(1, pairs.size());
  }
}
