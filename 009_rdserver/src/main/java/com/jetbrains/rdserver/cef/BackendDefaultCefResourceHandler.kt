/*
 * Serves CEF browser requests by replaying each one over a java.net URLConnection and streaming
 * the answer back. processRequest opens the connection and copies the headers, method and body.
 * getResponseHeaders then reads the status, headers, media type and length, readResponse pulls the
 * body in chunks, and cancel closes the stream. All four share the single connection field, so
 * processRequest must succeed before the others are called.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

private val LOG = Logger.getInstance(BackendDefaultCefResourceHandler::class.java)

/**
 * A default CEF resource handler that forwards a request to its URL through a [URLConnection].
 * This implementation is stateful, so should only be used for a single request!
 */
class BackendDefaultCefResourceHandler : CefResourceHandler {
    private lateinit var connection: URLConnection
    
    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        try {
            // openConnection does not connect yet, so the request properties set below still take
            // effect.
            connection = URL(request.url).openConnection()
            
            HashMap<String, String>().apply {
                request.getHeaderMap(this)
            }.forEach { (key, value) ->
                connection.setRequestProperty(key, value)
            }
            
            (connection as? HttpURLConnection)?.let {
                // Redirect responses go back to CEF unchanged instead of being followed here.
                it.instanceFollowRedirects = false

                it.requestMethod = request.method
                // Getting the output stream connects, so the method and headers must already be
                // set by this point.
                request.postData.asByteArray()?.let { postData ->
                    it.doOutput = true
                    it.outputStream.buffered().use { out ->
                        out.write(postData)
                    }
                }
            }
        }  catch (e: IOException) {
            LOG.debug("Failed to connect to URL ${request.url}", e)
            // Returning false tells CEF the request was not handled, and Continue is never called.
            return false
        }
        callback.Continue()
        return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
        // HttpURLConnection keeps the status line under a null key, which is skipped. Multiple
        // values are joined with ", ", so ["a", "b"] becomes "a, b".
        connection.headerFields.forEach { (key, value) ->
            if (key == null) return@forEach
            response.setHeaderByName(key, value.joinToString(), true)
        }
        
        // A failed read of the response code is reported as status -1.
        val status = (connection as? HttpURLConnection)?.let {
            try {
                it.responseCode
            } catch (e: IOException) {
                LOG.debug("Failed to read response code", e)
                -1
            }
        } ?: /* Non-HTTP connections have no response code */
                200
        response.status = status
        
        response.mimeType = connection.contentType?.let {
            // Keep only the media type, without parameters such as the charset
            it.indexOf(';')
                .let { idx -> if (idx == -1) it else it.substring(0, idx) }
        }
        // An unknown length arrives as -1 and is passed on unchanged.
        responseLength.set(connection.contentLength)
    }

    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        val bytes = try {
            connection.inputStream.read(dataOut, 0, bytesToRead)
        } catch(e: IOException) {
            LOG.debug("Failed to read input stream", e)
            -1
        }
        // A result of 0 or -1 (end of stream or a read error) returns false, which ends the
        // response.
        if(bytes > 0) {
            bytesRead.set(bytes)
            return true
        }
        return false
    }

    override fun cancel() {
        // cancel can arrive before processRequest has assigned the connection.
        if (!::connection.isInitialized) return
        try {
            connection.inputStream.close()
        } catch(e: IOException) {
            // Closing is best effort
        }
    }
}
