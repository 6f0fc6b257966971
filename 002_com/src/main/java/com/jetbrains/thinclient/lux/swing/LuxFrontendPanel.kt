package com.jetbrains.thinclient.lux.swing

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import java.awt.Graphics
import javax.swing.JPanel

/** The client's Swing panel that shows the Lux panel [luxId] of the backend. */
class LuxFrontendPanel(val luxId: Long) : JPanel(null) {
  /** Told of each value the panel receives from or sends to the backend. */
  interface LuxComponentSignalListener {
    fun signalReceived(name: String, value: Any?)
    fun signalSent(name: String, value: Any?)
  }

  var adapter: LuxFrontendPanelAdapter? = null
    private set

  /** Shows [model] while [lifetime] lives. */
  fun bind(lifetime: Lifetime, model: LxPanel): LuxFrontendPanelAdapter =
    LuxFrontendPanelAdapter(lifetime, this, model).also { created ->
      lifetime.bracketIfAlive({ adapter = created }, { adapter = null })
    }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    adapter?.paintComponent(g)
  }
}
