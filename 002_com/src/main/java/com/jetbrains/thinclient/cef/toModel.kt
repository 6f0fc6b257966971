package com.jetbrains.thinclient.cef

import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.network.CefRequest

/** The request of the client's browser as the backend gets it: URL, method, headers and body. */
fun CefRequest.toModel(): RdCefRequest {
  val headers = HashMap<String, String>().also { getHeaderMap(it) }.map { (name, value) -> RdCefHeader(name, value) }
  return RdCefRequest(url, method, headers, postData.asByteArray())
}
