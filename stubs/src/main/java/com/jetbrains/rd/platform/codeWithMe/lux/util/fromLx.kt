// Stand-in for the IDE host: the AWT events made from a client's Lux input events, aimed at a backend window.
package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowRef
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import java.text.AttributedString

fun LxKeyEvent.fromLx(clientId: ClientId, target: Window): AWTEvent = KeyEvent(target, id, time, modifiers, keyCode, keyChar)

/** [refEvent], when given, is the event this one follows (e.g. the press of a click). */
fun LxMouseEventBase.fromLx(clientId: ClientId, target: Window, popupTrigger: Boolean, refEvent: MouseEvent?): AWTEvent =
  MouseEvent(target, id, time, modifiers, x, y, clickCount, popupTrigger, button)

fun LxInputMethodEvent.fromLx(clientId: ClientId, target: Window): AWTEvent =
  InputMethodEvent(target, id, time, AttributedString(text).iterator, text.length, null, null)

/** [windowOf] finds the backend window the client's reference means (the opposite window of a focus change). */
fun LxWindowEvent.fromLx(clientId: ClientId, target: Window, windowOf: (LxWindowRef?) -> Window?): AWTEvent =
  WindowEvent(target, id, windowOf(opposite))
