// Stand-in for the IDE host: a colour scheme mapping text attribute keys to their attributes.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EditorColorsScheme {
  private final Map<TextAttributesKey, TextAttributes> attributes = new ConcurrentHashMap<>();

  public TextAttributes getAttributes(TextAttributesKey key) {
    return attributes.get(key);
  }

  public void setAttributes(TextAttributesKey key, TextAttributes value) {
    attributes.put(key, value);
  }

  /** The key whose attributes in this scheme equal the given ones, or null. */
  public TextAttributesKey tryRecoverKey(TextAttributes value) {
    if (value == null) return null;
    for (Map.Entry<TextAttributesKey, TextAttributes> entry : attributes.entrySet()) {
      if (value.equals(entry.getValue())) return entry.getKey();
    }
    return null;
  }
}
