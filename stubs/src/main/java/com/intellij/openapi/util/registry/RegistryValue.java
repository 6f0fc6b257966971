// Stand-in for the IDE host: one registry key, its value and the listeners of its changes.
package com.intellij.openapi.util.registry;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.awt.Color;
import java.util.List;
import java.util.MissingResourceException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RegistryValue {
  private final String key;
  private volatile String value;
  private final List<RegistryValueListener> listeners = new CopyOnWriteArrayList<>();

  RegistryValue(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  boolean isDeclared() {
    // A key counts as declared here only when it has been set or exists as a system property;
    // IntelliJ declares keys in its registry bundle and plug-in descriptors.
    return value != null || System.getProperty(key) != null;
  }

  public String asString() {
    String result = value != null ? value : System.getProperty(key);
    if (result == null) throw new MissingResourceException("Registry key is not declared: " + key, Registry.class.getName(), key);
    return result;
  }

  public boolean asBoolean() {
    return Boolean.parseBoolean(asString().trim());
  }

  public int asInteger() {
    return Integer.parseInt(asString().trim());
  }

  /** The value read as "r,g,b" or a hex colour ("#rrggbb"); defaultValue when it is neither. */
  public Color asColor(Color defaultValue) {
    String text = asString().trim();
    try {
      if (text.startsWith("#")) return Color.decode(text);
      String[] parts = text.split(",");
      if (parts.length == 3) {
        return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
      }
    }
    catch (IllegalArgumentException ignored) {
    }
    return defaultValue;
  }

  public void setValue(String newValue) {
    value = newValue;
    // Only afterValueChanged is called here; IntelliJ's RegistryValue calls beforeValueChanged on
    // each listener first.
    for (RegistryValueListener listener : listeners) listener.afterValueChanged(this);
  }

  public void setValue(boolean newValue) {
    setValue(Boolean.toString(newValue));
  }

  public void setValue(int newValue) {
    setValue(Integer.toString(newValue));
  }

  /** Listens to changes until parentDisposable is disposed. */
  public void addListener(RegistryValueListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  @Override
  public String toString() {
    return key + "=" + value;
  }
}
