// Stand-in for the IDE host: facts about the frontend process; it is the controller of the backend when it
// was started as one (the system property `intellij.frontend.controller`).
package com.intellij.platform.frontend.split

object FrontendProcessInfo {
  @JvmStatic
  fun isController(): Boolean = java.lang.Boolean.getBoolean("intellij.frontend.controller")
}
