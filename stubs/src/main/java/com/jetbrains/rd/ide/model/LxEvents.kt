// Stand-in for the rd protocol models of the IDE host: the input events a client sends for a Lux window, and the references to windows.
package com.jetbrains.rd.ide.model

open class LxEvent(val id: Int, val time: Long)

class LxKeyEvent(id: Int, time: Long, val modifiers: Int, val keyCode: Int, val keyChar: Char) : LxEvent(id, time)

open class LxMouseEventBase(id: Int, time: Long, val x: Int, val y: Int, val modifiers: Int, val clickCount: Int, val button: Int) : LxEvent(id, time)

class LxInputMethodEvent(id: Int, time: Long, val text: String, val selectPreviousCharacter: Boolean) : LxEvent(id, time)

class LxWindowEvent(id: Int, time: Long, val opposite: LxWindowRef?) : LxEvent(id, time)

open class LxWindowRef

class LxIdeFrameRef : LxWindowRef()

class LxNonLuxWindowRef : LxWindowRef()

class LxLuxWindowRef(val id: Int) : LxWindowRef()

class LxPopupWindowRef(val id: Int) : LxWindowRef()
