package com.jetbrains.rdserver

/** The host user's settings. */
object BackendUserSettings {
  /** The name the host shows to guests: the system property `codewithme.host.name`, else the system user's name. */
  @JvmStatic
  fun getHostUserName(): String = System.getProperty("codewithme.host.name") ?: System.getProperty("user.name")
}
