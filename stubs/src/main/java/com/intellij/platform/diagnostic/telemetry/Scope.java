// Stand-in for the IDE host: a named scope of tracing spans.
package com.intellij.platform.diagnostic.telemetry;

public final class Scope {
  private final String name;

  public Scope(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
