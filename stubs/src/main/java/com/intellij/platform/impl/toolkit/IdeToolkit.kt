// Stand-in for the IDE host: the IDE's AWT toolkit for windows shown remotely; its keyboard-focus peer holds the focused window.
package com.intellij.platform.impl.toolkit

import java.awt.Window

class IdeToolkit {
  val keyboardFocusManagerPeer: KeyboardFocusManagerPeer = KeyboardFocusManagerPeer()

  class KeyboardFocusManagerPeer {
    @Volatile
    var currentFocusedWindow: Window? = null
  }

  companion object {
    @JvmStatic
    val instance: IdeToolkit = IdeToolkit()
  }
}
