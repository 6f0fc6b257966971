package com.jetbrains.rdserver.options

import com.intellij.openapi.util.Key

/** The backend's host of remote settings pages. */
object BackendRemoteSettingsHost {
  /** Client property (true) of the root pane of a window that shows a settings page to a client. */
  @JvmField
  val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create("BackendRemoteSettingsHost.settingsHostWindow")
}
