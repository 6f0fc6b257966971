/*
 * Connects a Swing panel to a reactive remote panel model in both directions. The model's size
 * limits, cursor and local child components are applied to the Swing panel, and the panel's screen
 * position, size, visibility and graphics configuration are written back to the model. A renderer
 * built from the model's graphics draws into the panel. It is refreshed when the panel starts
 * showing, when it is made visible, and when the graphics configuration changes. Size writes are
 * merged through a queue whose delay follows a registry value, and every subscription ends with
 * the constructor's lifetime.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.stats.entity.data.EntityStatisticsData
import com.intellij.platform.split.connection.stats.wire.WireStatsMode
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import java.beans.PropertyChangeEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All listeners and subscriptions created by this adapter are bound to the given lifetime, and the
 * Swing panel and model are used as handed in.
 */
class LuxFrontendPanelAdapter(
  private val lifetime: Lifetime,
  private val panel: LuxFrontendPanel,
  private val model: LxPanel
) {
  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * When trace is enabled on this second logger, each write of visibility, position, size or a
   * repaint request also logs a Throwable, which records the calling stack.
   */
  private val paranoidLogger = Logger.getInstance(decryptString(-737104866, 737087966, 92006052331219L.toInt()) + LuxFrontendPanelAdapter::class.java.name)
  /**
   * Registry value read as an integer merge delay for size writes. A value of zero makes every
   * size change go straight to the model.
   */
  private val resizingTimespan = Registry.get(decryptString(-737104868, 737111374, 92006052331219L.toInt()))
  /**
   * Assigned in the init block once the registry delay is known, and updated later by a registry
   * listener.
   */
  private val resizingQueue: MergingUpdateQueue
  private val renderer: LuxRenderer

  /**
   * Looked up through the service accessor on every read rather than stored.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.getInstance()

  /**
   * Plain list with no lifetime-based removal. Each received or sent signal is passed to every
   * listener in insertion order.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = ArrayList()

  /**
   * The listener stays registered on the renderer only until the given lifetime ends.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  private fun notifyListenersReceived(name: String, value: Any?) {
    signalListeners.forEach { it.signalReceived(name, value) }
  }

  private fun notifyListenersSent(name: String, value: Any?) {
    signalListeners.forEach { it.signalSent(name, value) }
  }

  /**
   * Notifies listeners first, then asks the binder extensions in order and binds with the first
   * that accepts. If none accepts, or its bind returns null, the method returns early: no bounds
   * or visibility subscription is made and nothing is added to the panel.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val seed = 51409216700215L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1541853707, 1541860741, seed) + lcModel::class.simpleName +
                   decryptString(-1541853710, -1541843139, seed) + model.location)
    }

    notifyListenersReceived(decryptString(-1541853709, 1541858892, seed), lcModel)

    val localComponent: Component = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { ep ->
      ep.accept(lcModel)
    }?.bind(lifetime, lcModel, panel) ?: return

    lcModel.bounds.advise(lifetime) { bounds ->
      val boundsSeed = 133398868857766L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1479622976, -1479615887, boundsSeed) + bounds +
                     decryptString(1479623039, 1479629057, boundsSeed) + lcModel.location)
      }

      notifyListenersReceived(decryptString(1479623007, -1479614247, boundsSeed) + lcModel.location +
                              decryptString(1479623006, 1479618929, boundsSeed), bounds)

      // Bounds are replaced as a whole and then revalidated so the parent layout picks up the
      // change.
      localComponent.bounds = bounds.fromLx()
      localComponent.revalidate()
    }

    lcModel.visible.advise(lifetime) { v ->
      val visibleSeed = 111343957950696L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1225757203, 1225760075, visibleSeed) + v +
                     decryptString(1225757233, 1225755215, visibleSeed) + lcModel.location)
      }

      notifyListenersReceived(decryptString(1225757202, 1225761653, visibleSeed) + lcModel.location +
                              decryptString(1225757205, 1225756980, visibleSeed), v)

      localComponent.isVisible = v
    }

    // Adds the component only if the lifetime is still alive, and removes it from the panel when
    // that lifetime ends.
    lifetime.bracketIfAlive(
      { panel.add(localComponent) },
      { panel.remove(localComponent) }
    )
  }

  /**
   * Reads false while the model holds no value yet. Every assignment is published, even if it
   * repeats the current value.
   */
  var isVisible: Boolean
    get() = model.visible.valueOrDefault(false)
    set(v) {
      val seed = 127105640988535L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(378809776, -378810000, seed) + model.visible.valueOrNull +
                     decryptString(378809777, 378809393, seed) + v +
                     decryptString(378809774, 378811856, seed) + model.location)
      }

      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }

      notifyListenersSent(decryptString(378809775, 378816718, seed), v)

      // Only showing triggers a renderer refresh, and it happens before the model learns the new
      // value. Hiding just publishes false.
      if (v) {
        updateRenderer()
      }

      model.visible.set(v)
    }


  init {
    model.minimumSize.advise(lifetime) {
      val seed = 93227722936456L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1162822238, 1162819914, seed) + it +
                     decryptString(1162822225, 1162828335, seed) + model.location)
      }

      notifyListenersReceived(decryptString(1162822241, 1162813590, seed), it)

      // Each model size limit replaces the panel's value and revalidates, so layout managers see
      // the new bound.
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      val seed = 11822986698095L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1058254972, 1058257796, seed) + it +
                     decryptString(-1058254922, -1058252856, seed) + model.location)
      }

      notifyListenersReceived(decryptString(-1058254971, -1058266366, seed), it)

      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    model.preferredSize.advise(lifetime) {
      val seed = 15012201691980L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1290971553, 1290990748, seed) + it +
                     decryptString(1290971541, 1290973675, seed) + model.location)
      }

      notifyListenersReceived(decryptString(1290971552, 1290979862, seed), it)

      panel.preferredSize = it.fromLx()
      panel.revalidate()
      // Preferred size also repaints, because the panel's own content extent may change with it.
      panel.repaint()

      if (model is LxWindow) {
        // Skipped while the panel is not yet inside a window. Otherwise the window is packed to
        // the new preferred size and its bounds are fitted to the screen.
        val window = SwingUtilities.windowForComponent(panel) ?: return@advise
        window.pack()
        // getBounds returns a copy, so the rectangle is adjusted in place and then assigned back
        // to the window.
        window.bounds = window.bounds.apply { ScreenUtil.fitToScreen(this) }
      }
    }

    model.cursor.advise(lifetime) {
      notifyListenersReceived(decryptString(-94144879, -94155508, 106583814251646L.toInt()), it)

      UIUtil.setCursor(panel, it.fromLx())
    }

    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

    // The queue is created active with the registry delay and ANY_COMPONENT as its component
    // argument.
    resizingQueue = MergingUpdateQueue(decryptString(-737104867, -737096639, 92006052331219L.toInt()),
                                       resizingTimespan.asInteger(),
                                       true,
                                       MergingUpdateQueue.ANY_COMPONENT)

    // Keeps the merge delay in step with the registry. The listener is disposed when the lifetime
    // ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())

    // Each local component in the model gets its own nested lifetime. When the entry leaves the
    // collection, that lifetime ends and the bracket removes the Swing component.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }

    // The renderer draws the model's graphics into this panel and lives as long as the adapter's
    // lifetime.
    renderer = LuxRenderer(lifetime, panel, model.graphics)

    // Only the transition to showing refreshes the renderer. Hierarchy events without the
    // SHOWING_CHANGED bit, or a change to hidden, are ignored.
    panel.addHierarchyListener { e: HierarchyEvent ->
      if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) {
        if (panel.isShowing) {
          updateRenderer()
        }
      }
    }

    panel.addPropertyChangeListener(decryptString(-737104878, -737092803, 92006052331219L.toInt())) { e: PropertyChangeEvent ->
      val gc = e.newValue as? GraphicsConfiguration ?: return@addPropertyChangeListener

      gc.toModel().let { gconf ->
        val seed = 124355604972599L.toInt()
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-878094636, 878087446, seed) + model +
                       decryptString(-878094635, -878110006, seed) + gconf)
        }

        model.graphicsConfiguration.set(gconf)
      }
    }

    // Display changes can arrive off the EDT, so the read of the panel's configuration is moved
    // onto it. Nothing is sent while the panel has no graphics configuration.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        val gconf = panel.graphicsConfiguration?.toModel() ?: return@invokeLaterIfNeeded

        val seed = 131253575557777L.toInt()
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-624988044, 625009283, seed) + model +
                       decryptString(-624988043, 624998685, seed) + gconf)
        }

        model.graphicsConfiguration.set(gconf)
      }
    }

    // Both sources of configuration updates, the property change and the display change, end up
    // here and refresh the renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Stays null until statistics gathering is enabled, and only this class can set it.
   */
  var statisticsData: EntityStatisticsData? = null
    private set

  /**
   * Throws IllegalArgumentException unless wire stats exist and are in per-entity mode. A missing
   * wire stats object yields a null mode, which fails the check, so the later !! cannot hit null.
   */
  fun enableStatisticsGathering() {
    require(clientService.wireStats?.getMode() == WireStatsMode.PerEntity) {
      decryptString(-341685480, -341703446, 45131174648259L.toInt())
    }

    statisticsData = clientService.wireStats!!.getEntityStatistics(model.rdid)
  }

  /**
   * Sends the on-screen location every time, with no comparison against the model's current
   * position. AWT's locationOnScreen throws if the panel is not showing.
   */
  fun updatePositionForModel() {
    val seed = 51384930366342L.toInt()
    val location = panel.locationOnScreen

    notifyListenersSent(decryptString(-58384036, -58388921, seed), location.toLx())

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-58384037, -58369749, seed) + model.position.valueOrNull +
                   decryptString(-58384038, 58389979, seed) + location.toLx() +
                   decryptString(-58384033, -58377951, seed) + model.location)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.position.set(location.toLx())
  }

  fun updateSizeForModel() {
    val size = panel.size

    val lxSize = size.toLx()

    // Unchanged sizes are dropped here, before any visibility or queue handling.
    if (lxSize == model.size.valueOrNull) return

    // The first size the model ever receives is sent at once. Later ones may be delayed.
    val doImmediateSend = model.size.valueOrNull == null

    val isFrontendLayout = model.layoutSource == LuxLayoutSource.Frontend

    // With a frontend-driven layout, the first real size change also makes the panel visible,
    // which refreshes the renderer before the size is sent.
    if (isFrontendLayout && !isVisible) {
      isVisible = true
    }

    // Example: the model holds 800x600 and the panel becomes 810x600 with a delay of 300. The
    // update is queued, and further resizes within the delay merge into one send. With a delay of
    // 0, each change is sent directly.
    if (doImmediateSend || resizingTimespan.asInteger() == 0) {
      doUpdateSizeForModel()
      return
    }

    // coalesce multiple resize events
    resizingQueue.queue(ResizeUpdate())
  }

  /**
   * Each instance uses a fresh identity object. canEat lets a newly queued resize absorb any
   * pending resize, so one update runs per merge window. run hops to the EDT, so the panel's size
   * is read when it actually runs.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      launchOnEDT {
        doUpdateSizeForModel()
      }
    }
    override fun canEat(update: Update): Boolean {
      return update is ResizeUpdate
    }
  }

  private fun doUpdateSizeForModel() {
    val seed = 137828052875749L.toInt()
    val size = panel.size
    // Sizes one pixel or smaller in either direction are never sent. For example, 1x400 and 400x1
    // are both skipped. This check does not compare against the model's current size.
    if (size.width <= 1) return
    if (size.height > 1) {
      notifyListenersSent(decryptString(-1742607557, 1742615151, seed), size.toLx())

      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1742607564, 1742623590, seed) + model.size.valueOrNull +
                     decryptString(-1742607559, 1742618552, seed) + size.toLx() +
                     decryptString(-1742607556, -1742605502, seed) + model.location)
      }

      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }

      model.size.set(size.toLx())
    }
  }

  /**
   * After the lifetime ends, refresh requests are ignored instead of reaching a renderer whose
   * lifetime is over.
   */
  fun updateRenderer() {
    // only while the lifetime is still alive
    lifetime.executeIfAlive {
      renderer.updateRenderer()
    }
  }

  fun paintComponent(g: Graphics) {
    // The cast fails with ClassCastException if a non-2D Graphics is passed in.
    renderer.draw(g as Graphics2D)
  }

  /**
   * The coroutine runs in the lifetime's scope, so it is cancelled when the lifetime ends. Any
   * modality lets it run while a modal dialog is open.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) { runnable() }
  }

  /**
   * Asks the model side to repaint. The optional callback runs only after a successful response.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val seed = 82819415159004L.toInt()
    notifyListenersSent(decryptString(-439197170, 439193404, seed), null)

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-439197175, 439219045, seed) + model.location)
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val callbackSeed = 116028449128814L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-92351598, 92359633, callbackSeed) + model.location)
      }

      // With no callback, only the trace line runs on success.
      if (repaintFinishCb == null) return@startAndAdviseSuccess

      // The registry flag decides whether the callback is deferred to the Swing event queue or
      // called inline in the response handler.
      if (Registry.`is`(decryptString(-92351599, -92368210, callbackSeed))) {
        SwingUtilities.invokeLater { repaintFinishCb() }
      } else {
        repaintFinishCb()
      }
    }
  }

  internal val bitmapSizeInBytes: Long get() =
    renderer.bitmapSizeInBytes

  /**
   * Includes the panel's lux id, so instances for different panels can be told apart in logs.
   */
  override fun toString(): String =
    "${this::class.simpleName}${decryptString(1749238105, -1749241388, 110983704155021L.toInt())}${panel.luxId}"

  companion object {
    /**
     * Each character of a chunk is XORed with the chunk key combined with one of these masks,
     * cycling by character index modulo 7.
     */
    private val CHUNK_MASKS = intArrayOf(14, 118, 2, 29, 78, 32, 98)

    /**
     * A 256-entry table indexed by the low byte of a stored string's first character. It gives the
     * offset subtracted from both starting keys.
     */
    private val KEY_OFFSETS = intArrayOf(
      188, 171, 65, 48, 123, 66, 226, 117, 149, 121,
      54, 89, 56, 146, 234, 45, 77, 180, 10, 172,
      205, 215, 23, 242, 169, 57, 19, 81, 241, 132,
      107, 145, 7, 137, 254, 98, 80, 151, 204, 211,
      235, 126, 91, 144, 181, 229, 206, 129, 51, 32,
      130, 125, 243, 179, 133, 191, 187, 67, 114, 252,
      31, 249, 209, 112, 14, 189, 75, 138, 53, 26,
      72, 68, 168, 61, 230, 238, 70, 96, 41, 100,
      42, 34, 105, 38, 248, 207, 64, 25, 40, 104,
      97, 253, 90, 161, 225, 102, 116, 175, 27, 154,
      198, 79, 176, 224, 111, 178, 201, 222, 246, 124,
      88, 83, 166, 87, 210, 63, 36, 1, 247, 29,
      250, 93, 239, 194, 5, 106, 190, 2, 11, 177,
      50, 92, 85, 49, 228, 213, 185, 184, 170, 8,
      251, 86, 74, 37, 60, 46, 9, 59, 140, 109,
      120, 131, 44, 24, 221, 3, 142, 244, 220, 167,
      217, 139, 200, 158, 143, 69, 216, 13, 183, 214,
      115, 197, 165, 128, 22, 110, 196, 108, 12, 162,
      135, 0, 232, 103, 218, 192, 148, 195, 182, 94,
      164, 160, 136, 186, 157, 193, 58, 127, 134, 163,
      208, 76, 4, 240, 202, 82, 122, 203, 173, 35,
      30, 233, 150, 147, 152, 78, 101, 155, 141, 99,
      95, 219, 17, 21, 231, 33, 39, 28, 118, 20,
      18, 237, 84, 245, 199, 47, 119, 73, 62, 6,
      113, 52, 16, 156, 174, 15, 223, 227, 71, 43,
      55, 153, 159, 212, 255, 236
    )

    /**
     * Holds 55 slots, and both arrays must share this size for the index computed in
     * decryptString.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Results are cached per slot, so each stored string is processed at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(55)

    // each packed blob is a sequence of chunks, every chunk after the first preceded by its length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(55)
      var count = 0
      for ((packed, firstLength, chunkKey) in listOf(Triple("", 8, 105), Triple("", 29, 13))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (index in chars.indices) {
            chars[index] = (chars[index].code xor (chunkKey xor CHUNK_MASKS[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          // A chunk's length is stored as the code of the character that precedes it, and that
          // length character is then skipped.
          length = packed[start].code
          start++
        }
      }
      return strings
    }

    // strings are stored encrypted and decrypted once on first use
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The slot comes from id, seed and a fixed constant, masked to 16 bits. It must land below
      // 55, or the array access throws.
      val index = (id xor seed xor 0x52c9) and 0xffff
      // A cached value is returned directly, skipping the character processing.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = key xor seed
      // Even positions start from the low byte of key XOR seed, and odd positions from its second
      // byte, each minus the table offset and wrapped into 0..255. For example, a byte of 10 with
      // an offset of 20 gives -10, which becomes 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, its key is rotated right by three bits within a byte and mixed
          // with the character just produced. Each position's key therefore depends on the earlier
          // results of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching mean that repeated calls with the same arguments return the same
      // String instance.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
