// Stand-in for the IDE host: more about the running application; an integration test runs when the system
// property idea.is.integration.test is "true".
package com.intellij.openapi.application.ex;

public final class ApplicationManagerEx {
  private ApplicationManagerEx() {
  }

  public static boolean isInIntegrationTest() {
    return Boolean.getBoolean("idea.is.integration.test");
  }
}
