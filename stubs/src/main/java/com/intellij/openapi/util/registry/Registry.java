// Stand-in for the IDE host: the registry of advanced settings. A key's value is the one set through
// RegistryValue.setValue, else the system property of the same name; a key with neither is not declared.
package com.intellij.openapi.util.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
  private static final Map<String, RegistryValue> values = new ConcurrentHashMap<>();

  private Registry() {
  }

  public static RegistryValue get(String key) {
    return values.computeIfAbsent(key, RegistryValue::new);
  }

  public static boolean is(String key) {
    return get(key).asBoolean();
  }

  public static boolean is(String key, boolean defaultValue) {
    RegistryValue value = get(key);
    return value.isDeclared() ? value.asBoolean() : defaultValue;
  }

  public static int intValue(String key) {
    return get(key).asInteger();
  }

  /** The key's value limited to [minValue, maxValue], or defaultValue when the key is not declared. */
  public static int intValue(String key, int defaultValue, int minValue, int maxValue) {
    RegistryValue value = get(key);
    if (!value.isDeclared()) return defaultValue;
    return Math.max(minValue, Math.min(maxValue, value.asInteger()));
  }

  public static String stringValue(String key) {
    return get(key).asString();
  }
}
