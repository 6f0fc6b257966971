/*
 * Collects a popup's settings through setters, then splits them in two: toBeModel copies the
 * title, ad text, flags, minimum size and dimension key into the model sent to the client, while
 * the listeners and the pin and cancel callbacks stay on this side. canCancel and pin are how the
 * popup answers the client's cancel and pin requests. toBeModel copies values, so setter calls
 * made after it don't change a model already sent. Only the values passed in toBeModel reach the
 * client.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.util.Processor
import com.jetbrains.rd.ide.model.BePopupSettingsModel
import java.awt.Component
import java.awt.Dimension
import javax.swing.JComponent

/**
 * The settings of a popup the backend shows on the client of [session]: what the client draws goes to the
 * client in [toBeModel]; the callbacks stay here and answer the client's requests.
 */
class BePopupSettings(val session: ClientAppSession) {
  /**
   * The popup appends to this list in addListener and calls every non-null entry before showing
   * and after closing, so null entries are allowed and skipped.
   */
  val popupListeners: MutableList<JBPopupListener?> = mutableListOf()
  private var title: String? = null
  private var adText: String? = null
  private var footer: JComponent? = null
  private var leftToolbarComponent: Component? = null
  private var rightToolbarComponent: ActiveComponent? = null
  private var pinCallback: Processor<in JBPopup>? = null
  /**
   * Null means cancelling is always allowed; see canCancel.
   */
  private var cancelCallback: Computable<Boolean>? = null
  private var requestFocus = false
  private var resizable = false
  private var movable = false
  private var modal = false
  /**
   * Esc, a click outside and window deactivation close the popup by default; another window
   * opening does not.
   */
  private var cancelKeyEnabled = true
  private var cancelOnClickOutside = true
  private var cancelOnWindowDeactivation = true
  private var cancelOnOtherWindowOpen = false
  /**
   * Sent as separate width and height, both null when unset.
   */
  private var minimumSize: Dimension? = null
  private var dimensionServiceKey: String? = null
  private var useKeyForXYLocation = false

  fun setTitle(title: String?) { this.title = title }
  fun setAdText(adText: String?) { this.adText = adText }
  fun setFooter(footer: JComponent?) { this.footer = footer }
  fun setLeftToolbarComponent(component: Component?) { leftToolbarComponent = component }
  fun setRightToolbarComponent(component: ActiveComponent?) { rightToolbarComponent = component }
  fun setPinCallback(callback: Processor<in JBPopup>?) { pinCallback = callback }
  fun setCancelCallback(callback: Computable<Boolean>?) { cancelCallback = callback }
  fun setRequestFocus(requestFocus: Boolean) { this.requestFocus = requestFocus }
  fun setResizable(resizable: Boolean) { this.resizable = resizable }
  fun setMovable(movable: Boolean) { this.movable = movable }
  fun setModal(modal: Boolean) { this.modal = modal }
  fun setCancelKeyEnabled(enabled: Boolean) { cancelKeyEnabled = enabled }
  fun setCancelOnClickOutside(cancel: Boolean) { cancelOnClickOutside = cancel }
  fun setCancelOnWindowDeactivation(cancel: Boolean) { cancelOnWindowDeactivation = cancel }
  fun setCancelOnOtherWindowOpen(cancel: Boolean) { cancelOnOtherWindowOpen = cancel }
  fun setMinimumSize(size: Dimension?) { minimumSize = size }
  fun setDimensionServiceKey(key: String?) { dimensionServiceKey = key }
  fun setUseKeyForXYLocation(use: Boolean) { useKeyForXYLocation = use }

  /** Whether the popup may close without a choice: its cancel callback decides, if it has one. */
  fun canCancel(): Boolean = cancelCallback?.compute() ?: true

  /** The client pinned [popup]: the pin callback gets it. */
  fun pin(popup: JBPopup) {
    // With no callback, pinning does nothing; the client is told pinning exists only when a
    // callback is set (the last value in toBeModel).
    pinCallback?.process(popup)
  }

  /**
   * The arguments are positional. Swapping two of the booleans still compiles but sends the wrong
   * flags.
   */
  fun toBeModel(): BePopupSettingsModel = BePopupSettingsModel(
    title, adText, requestFocus, resizable, movable, modal, cancelKeyEnabled, cancelOnClickOutside,
    cancelOnWindowDeactivation, cancelOnOtherWindowOpen, minimumSize?.width, minimumSize?.height,
    dimensionServiceKey, useKeyForXYLocation, pinCallback != null,
  )
}
