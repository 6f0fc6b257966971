// Stand-in for the IDE host: a settings page's refusal to apply its values.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  public ConfigurationException(String message) {
    super(message);
  }
}
