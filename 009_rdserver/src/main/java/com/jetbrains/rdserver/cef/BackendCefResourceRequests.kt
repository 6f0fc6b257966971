package com.jetbrains.rdserver.cef

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.Lifetime
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefPostData
import org.cef.network.CefPostDataElement
import org.cef.network.CefRequest
import org.cef.network.CefResponse

/**
 * Serves the resources a client's embedded browser asks for: each request goes to a new handler made by [createHandler];
 * the response carries its status, headers and length, and the client reads the body chunk by chunk, a chunk shorter
 * than the size asked for being the last.
 */
fun RdCefBrowser.serveResourceRequests(createHandler: (CefRequest) -> CefResourceHandler = { BackendDefaultCefResourceHandler() }) {
  resourceRequest.set { lifetime, resourceRequest ->
    val request = resourceRequest.request.fromModel()
    serveResource(lifetime, request, createHandler(request))
  }
}

private fun serveResource(lifetime: Lifetime, request: CefRequest, handler: CefResourceHandler): RdTask<RdCefResponse> {
  val task = RdTask<RdCefResponse>()
  lifetime.onTermination { if (task.result.value !is RdTaskResult.Success) handler.cancel() }
  val callback = object : CefCallback {
    override fun Continue() = task.set(respond(handler))
    override fun cancel() = task.cancel()
  }
  if (!handler.processRequest(request, callback)) {
    // a negative status tells the client that the request failed
    task.set(RdCefResponse(-1, 0, null, null, emptyList(), 0, null))
  }
  return task
}

private fun respond(handler: CefResourceHandler): RdCefResponse {
  val response = CefResponse()
  val length = IntRef()
  val redirectUrl = StringRef()
  handler.getResponseHeaders(response, length, redirectUrl)
  val headers = HashMap<String, String>().also { response.getHeaderMap(it) }.map { (name, value) -> RdCefHeader(name, value) }
  return RdCefResponse(response.status, 0, response.statusText, response.mimeType, headers, length.get(), redirectUrl.get()).apply {
    nextDataChunk.set { _, size -> RdTask.fromResult(readChunk(handler, size)) }
  }
}

/** Fills a chunk of [size] bytes from the handler; a shorter chunk is the end of the data, and the handler is closed. */
private fun readChunk(handler: CefResourceHandler, size: Int): ByteArray {
  val chunk = ByteArray(size)
  var filled = 0
  val bytesRead = IntRef()
  val callback = object : CefCallback {
    override fun Continue() {}
    override fun cancel() {}
  }
  while (filled < size) {
    val part = ByteArray(size - filled)
    if (!handler.readResponse(part, part.size, bytesRead, callback)) break
    part.copyInto(chunk, filled, 0, bytesRead.get())
    filled += bytesRead.get()
  }
  if (filled < size) handler.cancel()
  return chunk.copyOf(filled)
}

private fun RdCefRequest.fromModel(): CefRequest = CefRequest().also { request ->
  request.url = url
  request.method = method
  request.setHeaderMap(headers.associate { it.name to it.value })
  postData?.let { bytes ->
    request.postData = CefPostData().apply { addElement(CefPostDataElement().apply { setToBytes(bytes.size, bytes) }) }
  }
}
