// Stand-in for the IDE host: a listener of a registry key's changes.
package com.intellij.openapi.util.registry;

public interface RegistryValueListener {
  default void afterValueChanged(RegistryValue value) {
  }
}
