// Stand-in for the IDE host: the extensions the plug-in descriptor registers, by extension point name
// (namespace + "." + element name). An extension's object is created once, from its "implementation",
// "implementationClass" or "instance" attribute.
package com.intellij.openapi.extensions.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class ExtensionsAreaImpl {
  private final Map<String, List<Adapter>> points = new ConcurrentHashMap<>();
  private final Function<String, Object> factory;

  /** factory creates an extension object from its class name. */
  public ExtensionsAreaImpl(Function<String, Object> factory) {
    this.factory = factory;
  }

  /**
   * Keeps registration order; the platform sorts by an "order" attribute, which is ignored here.
   */
  public void registerExtension(String extensionPointName, Map<String, String> attributes) {
    points.computeIfAbsent(extensionPointName, k -> new CopyOnWriteArrayList<>()).add(new Adapter(Map.copyOf(attributes)));
  }

  /**
   * An unknown name gives an empty list here; the platform throws for an undeclared extension
   * point.
   */
  public List<Adapter> getAdapters(String extensionPointName) {
    return points.getOrDefault(extensionPointName, List.of());
  }

  @SuppressWarnings("unchecked")
  public <T> List<T> getExtensionList(String extensionPointName) {
    List<T> result = new ArrayList<>();
    for (Adapter adapter : getAdapters(extensionPointName)) result.add((T)adapter.getInstance());
    return result;
  }

  public final class Adapter {
    private final Map<String, String> attributes;
    private volatile Object instance;

    private Adapter(Map<String, String> attributes) {
      this.attributes = attributes;
    }

    public String getAttribute(String name) {
      return attributes.get(name);
    }

    public String getImplementationClassName() {
      for (String key : new String[]{"implementation", "implementationClass", "instance"}) {
        if (attributes.containsKey(key)) return attributes.get(key);
      }
      throw new IllegalStateException("Extension names no class: " + attributes);
    }

    public synchronized Object getInstance() {
      if (instance == null) instance = factory.apply(getImplementationClassName());
      return instance;
    }
  }
}
