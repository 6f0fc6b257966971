package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.GraphicsEnvironment
import java.beans.PropertyChangeListener
import javax.swing.UIManager

/** Calls [listener] when the displays change (added, removed, resized or rescaled) while [lifetime] lives. */
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) {
  if (GraphicsEnvironment.isHeadless()) return
  val propertyListener = PropertyChangeListener { listener() }
  lifetime.bracketIfAlive({ UIManager.addPropertyChangeListener(propertyListener) }, { UIManager.removePropertyChangeListener(propertyListener) })
}
