package com.intellij.ide.codewithme;

import com.intellij.ide.codewithme.core.model.CodeWithMeController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The licence list's model: values under the keys ACTIONS, SELECTED_ACTION and SELECTED_GROUP; a subscriber gets the
 * current value at once and every later one; an equal value is not sent again. proceed moves on from the list.
 */
public class ConsentSession extends CodeWithMeController {
  public static final Object ACTIONS = "actions";
  public static final Object SELECTED_ACTION = "selectedAction";
  public static final Object SELECTED_GROUP = "selectedGroup";

  private final Map<Object, Object> values = new HashMap<>();
  private final Map<Object, List<Consumer<Object>>> subscribers = new HashMap<>();
  private final Runnable onProceed;

  public ConsentSession(Runnable onProceed) {
    this.onProceed = onProceed;
  }

  public synchronized Object getValue(long key, Object name) {
    return values.get(name);
  }

  @SuppressWarnings("unchecked")
  public void subscribe(long key, Object name, Consumer<?> consumer) {
    Object current;
    synchronized (this) {
      subscribers.computeIfAbsent(name, n -> new ArrayList<>()).add((Consumer<Object>)consumer);
      current = values.get(name);
    }
    if (current != null) {
      ((Consumer<Object>)consumer).accept(current);
    }
  }

  public void selectAction(long key, Object name, Object value) {
    List<Consumer<Object>> targets;
    synchronized (this) {
      if (java.util.Objects.equals(values.get(name), value)) {
        return;
      }
      values.put(name, value);
      targets = new ArrayList<>(subscribers.getOrDefault(name, List.of()));
    }
    targets.forEach(c -> c.accept(value));
  }

  public void proceed(long key) {
    onProceed.run();
  }
}
