// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a link that runs an action.
package com.jetbrains.ide.model.uiautomation

class BeLink(val text: String, val action: () -> Unit) : BeControl() {
  /** The URL the link opens, if it opens one. */
  var target: String? = null
}
