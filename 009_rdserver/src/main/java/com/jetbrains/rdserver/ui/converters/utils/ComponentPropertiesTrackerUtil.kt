package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.initDefaultProperties
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Keeps a control's properties in step with its component's while the lifetime lives. */
object ComponentPropertiesTrackerUtil {
  /** Sets the control's default properties (visibility, enabled, focusable, tooltip) and, when tracked, follows their changes. */
  fun trackComponentDefaultProperties(component: JComponent, trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
    control.initDefaultProperties(component)
    if (!trackOptions.componentChangeTrack) return
    val propertyListener = PropertyChangeListener { control.initDefaultProperties(component) }
    val visibilityListener = object : ComponentAdapter() {
      override fun componentShown(e: ComponentEvent) = control.initDefaultProperties(component)
      override fun componentHidden(e: ComponentEvent) = control.initDefaultProperties(component)
    }
    lifetime.bracketIfAlive({
      component.addPropertyChangeListener(propertyListener)
      component.addComponentListener(visibilityListener)
    }, {
      component.removePropertyChangeListener(propertyListener)
      component.removeComponentListener(visibilityListener)
    })
  }

  /** Calls [handler] with the component's client property [name], then, when tracked, with each new value. */
  fun trackComponentNamedProperty(component: JComponent, name: String, trackOptions: TrackOptions, lifetime: Lifetime, handler: (Any?) -> Unit) {
    handler(component.getClientProperty(name))
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { handler(it.newValue) }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(name, listener) }, { component.removePropertyChangeListener(name, listener) })
  }
}
