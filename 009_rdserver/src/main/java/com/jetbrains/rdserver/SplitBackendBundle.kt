/*
 * Loads the bundle on the first call to message and formats a pattern only when parameters are
 * given.
 */
package com.jetbrains.rdserver

import java.text.MessageFormat
import java.util.ResourceBundle

/** The backend's messages (messages/SplitBackendBundle.properties), by key, with parameters formatted in. */
object SplitBackendBundle {
  private const val BUNDLE = "messages.SplitBackendBundle"

  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(BUNDLE) }

  fun message(key: String, vararg params: Any?): String {
    val pattern = bundle.getString(key)
    // Without params the pattern comes back as stored, so MessageFormat's handling of quotes and
    // braces applies only when parameters are given.
    return if (params.isEmpty()) pattern else MessageFormat.format(pattern, *params)
  }
}
