package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import java.awt.Component

/**
 * How a conversion follows changes: [modelChangeTrack] passes the client's changes of the control back to the
 * component, [componentChangeTrack] passes the component's changes to the control; `track` sets both (default: on).
 */
class TrackOptions(
  val session: ClientAppSession,
  track: Boolean? = null,
  val conversionContext: BeConversionContext = BeConversionContext.DEFAULT,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Component?)? = null,
) {
  val modelChangeTrack: Boolean = track ?: true
  val componentChangeTrack: Boolean = track ?: true
}
