// Stand-in for the IDE host: the name the local user goes by in remote sessions (the system's user name until one is set).
package com.intellij.remoteDev.util

object LocalUserSettings {
  @Volatile
  private var userName: String? = null

  fun getUserName(): String = userName ?: System.getProperty("user.name")

  fun setUserName(name: String) {
    userName = name
  }
}
