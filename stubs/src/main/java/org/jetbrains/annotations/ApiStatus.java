// Stand-in for the IDE maker's annotations library (the part that kotlin-stdlib's annotations lack): API status marks.
package org.jetbrains.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ApiStatus {
  private ApiStatus() {
  }

  @Retention(RetentionPolicy.CLASS)
  public @interface Internal {
  }

  @Retention(RetentionPolicy.CLASS)
  public @interface Experimental {
  }
}
