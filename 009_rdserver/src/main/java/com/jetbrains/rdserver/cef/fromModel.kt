package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefFrame
import org.cef.browser.CefFrame

/** The frame of a client's browser that [frame] describes. */
fun fromModel(frame: RdCefFrame): CefFrame = object : CefFrame {
  override fun getIdentifier(): String = frame.identifier

  override fun getName(): String? = frame.name

  override fun getURL(): String? = frame.url

  override fun toString(): String = "CefFrame(${frame.identifier})"
}
