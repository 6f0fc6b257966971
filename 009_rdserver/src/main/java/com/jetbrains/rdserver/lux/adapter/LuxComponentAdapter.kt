package com.jetbrains.rdserver.lux.adapter

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBinder
import java.awt.Container
import java.awt.Window
import javax.swing.JComponent

/** A backend window shown to the client of [session] through Lux (null: the window has no client yet). */
class LuxComponentAdapter(val window: Window, val session: ClientAppSession?) {
  /**
   * Binds the window's components that a registered binder accepts, in tree order; an accepted component's
   * children are left to it, a refused one's children are asked in turn. The bindings last while [lifetime] lives.
   */
  fun bindLocalComponents(lifetime: Lifetime): List<LuxBackendLocalBinder.BindingInfo> {
    val binders = LuxBackendLocalBinder.EP_NAME.extensionList
    val bindings = ArrayList<LuxBackendLocalBinder.BindingInfo>()
    fun visit(container: Container) {
      for (child in container.components) {
        val component = child as? JComponent
        val binder = component?.let { c -> binders.firstOrNull { it.accept(c, this) == LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE } }
        if (binder == null) {
          if (child is Container) visit(child)
          continue
        }
        binder.bind(lifetime, component, this)?.let { bindings += it }
      }
    }
    visit(window)
    return bindings
  }
}
