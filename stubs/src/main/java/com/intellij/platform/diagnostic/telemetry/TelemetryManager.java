// Stand-in for the IDE host: hands out OpenTelemetry tracers by scope (the global OpenTelemetry, a no-op
// one unless a run installs its own).
package com.intellij.platform.diagnostic.telemetry;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.trace.Tracer;

public final class TelemetryManager {
  private TelemetryManager() {
  }

  public static Tracer getTracer(Scope scope) {
    return GlobalOpenTelemetry.getTracer(scope.getName());
  }
}
