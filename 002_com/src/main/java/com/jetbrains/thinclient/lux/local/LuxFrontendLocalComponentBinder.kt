package com.jetbrains.thinclient.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Component

/** Shows a part of a Lux panel that the backend sends as a local component with a Swing component of the client. */
interface LuxFrontendLocalComponentBinder {
  fun accept(localComponent: LxLocalComponent): Boolean

  /** The component to show for [localComponent] while [lifetime] lives, or null. */
  fun bind(lifetime: Lifetime, localComponent: LxLocalComponent, panel: LuxFrontendPanel): Component?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<LuxFrontendLocalComponentBinder> = ExtensionPointName("com.intellij.luxFrontendLocalComponentBinder")
  }
}
