/*
 * Loads the bundle on the first message call, then fills the key's MessageFormat pattern with
 * params; a missing key throws MissingResourceException.
 */
package com.intellij.cwm.plugin.common

import java.text.MessageFormat
import java.util.ResourceBundle

/** The texts shared by host and guest (messages/CodeWithMeCommonBundle.properties). */
object CodeWithMeCommonBundle {
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle("messages.CodeWithMeCommonBundle") }

  @JvmStatic
  fun message(key: String, vararg params: Any?): String = MessageFormat.format(bundle.getString(key), *params)
}
