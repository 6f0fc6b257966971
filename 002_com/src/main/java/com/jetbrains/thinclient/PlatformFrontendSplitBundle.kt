/*
 * message reads the pattern for key from the bundle and fills its {0}, {1} placeholders with
 * params through MessageFormat; an unknown key throws MissingResourceException.
 */
package com.jetbrains.thinclient

import java.text.MessageFormat
import java.util.ResourceBundle

/** The thin client's texts (messages/PlatformFrontendSplitBundle.properties). */
object PlatformFrontendSplitBundle {
  /**
   * The bundle is loaded on the first message call rather than when the object is created.
   */
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle("messages.PlatformFrontendSplitBundle") }

  @JvmStatic
  fun message(key: String, vararg params: Any?): String = MessageFormat.format(bundle.getString(key), *params)
}
