// Stand-in for the rd protocol models of the IDE host: the backend's answer to a resource request: status and headers; the client reads the body chunk by chunk,
// asking for the size it can take, and a chunk shorter than that is the last.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class RdCefResponse(
  val status: Int,
  val errorCode: Int,
  val statusText: String?,
  val mimeType: String?,
  val headers: List<RdCefHeader>,
  val length: Int,
  val redirectUrl: String?,
) {
  val nextDataChunk: RdCall<Int, ByteArray> = RdCall()
}
