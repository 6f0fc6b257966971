// Stand-in for the rd protocol models of the IDE host: a panel of a backend window drawn on the client by Lux: its sizes, cursor, the parts shown as
// local components, the drawing, the client's graphics configuration, and what the client reports back (visibility,
// position, size).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

data class LxPoint(val x: Int, val y: Int)

data class LxSize(val width: Int, val height: Int)

data class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)

data class LxCursor(val type: Int)

data class LxGraphicsConfiguration(val bounds: LxRect, val scale: Double)

enum class LuxLayoutSource { Frontend, Backend }

/** The drawing of a panel: the last frame the backend rendered. */
class LxGraphics {
  val frame: Property<java.awt.image.BufferedImage?> = Property(null)
}

open class LxLocalComponent(val location: String?) {
  val bounds: Property<LxRect> = Property(LxRect(0, 0, 0, 0))
  val visible: Property<Boolean> = Property(true)
}

open class LxPanel(val rdid: Long, val location: String?, val layoutSource: LuxLayoutSource) {
  val minimumSize: Property<LxSize> = Property(LxSize(0, 0))
  val maximumSize: Property<LxSize> = Property(LxSize(Short.MAX_VALUE.toInt(), Short.MAX_VALUE.toInt()))
  val preferredSize: Property<LxSize> = Property(LxSize(0, 0))
  val cursor: Property<LxCursor> = Property(LxCursor(0))
  val localComponents: ViewableList<LxLocalComponent> = ViewableList()
  val graphics: LxGraphics = LxGraphics()
  val graphicsConfiguration: Property<LxGraphicsConfiguration?> = Property(null)
  val visible: OptProperty<Boolean> = OptProperty()
  val position: OptProperty<LxPoint> = OptProperty()
  val size: OptProperty<LxSize> = OptProperty()
  val requestRepaint: RdCall<Unit, Unit> = RdCall()
}

class LxWindow(rdid: Long, location: String?, layoutSource: LuxLayoutSource) : LxPanel(rdid, location, layoutSource)
