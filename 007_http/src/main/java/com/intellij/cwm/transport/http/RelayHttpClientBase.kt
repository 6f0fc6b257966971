/*
 * Turns a RelayRequest into one POST with a JSON object body, and turns the answer's JSON into the
 * result type the caller names. executeRequest is the entry point. post wraps the fields from
 * writeBody in one object, sends it and returns the status and body text. readAnswer then reads
 * the top-level scalar fields through readFields and builds EmptyResponse, SessionResult,
 * CommandResult or TokenExchangeResult from them. post and readAnswer are marked PublishedApi so
 * the inline reified executeRequest can call them from subclasses.
 */
package com.intellij.cwm.transport.http

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken
import com.intellij.cwm.transport.http.requests.RelayRequest
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.CommandResult
import com.jetbrains.codeWithMe.model.SessionResult
import com.jetbrains.codeWithMe.model.TokenExchangeResult
import java.io.IOException
import java.io.StringWriter
import java.net.HttpURLConnection

/**
 * Sends the relay's requests over HTTP as JSON objects and reads the JSON answers.
 * An answer outside 2xx throws [ErrorHttpResponseException].
 */
abstract class RelayHttpClientBase(session: RelaySession) {
  protected val logger: Logger = Logger.getInstance(RelayHttpClientBase::class.java)

  /** Sends [request]; returns the answer read as [T] and the HTTP status code. */
  protected inline fun <reified T : Any> executeRequest(request: RelayRequest): Pair<T, Int> {
    val (code, body) = post(request)
    return readAnswer(T::class.java, body) to code
  }

  @PublishedApi
  internal fun post(request: RelayRequest): Pair<Int, String> {
    // Closing the generator through use flushes its output into the writer before toString reads
    // it.
    val body = StringWriter().also { writer ->
      json.createGenerator(writer).use { generator ->
        generator.writeStartObject()
        request.writeBody(generator)
        generator.writeEndObject()
      }
    }.toString()
    // Each request opens its own connection, and finally disconnects it on success and on error
    // alike.
    val connection = request.uri.toURL().openConnection() as HttpURLConnection
    try {
      connection.requestMethod = "POST"
      connection.doOutput = true
      // The same 30 s limit applies to connecting and to each read.
      connection.connectTimeout = TIMEOUT_MS
      connection.readTimeout = TIMEOUT_MS
      connection.setRequestProperty("Content-Type", "application/json")
      connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
      val code = connection.responseCode
      // For example, a 404 with the body "no such link" throws with the message "<uri>: HTTP 404
      // no such link"; with no error stream the error text is empty and trim drops the trailing
      // blank.
      if (code !in 200..299) {
        val error = connection.errorStream?.use { String(it.readAllBytes(), Charsets.UTF_8) }.orEmpty()
        throw ErrorHttpResponseException(code, "${request.uri}: HTTP $code $error".trim())
      }
      // A 204 with no body gives the empty string, which readFields reads as no fields.
      return code to connection.inputStream.use { String(it.readAllBytes(), Charsets.UTF_8) }
    }
    finally {
      connection.disconnect()
    }
  }

  @PublishedApi
  internal fun <T : Any> readAnswer(type: Class<T>, body: String): T {
    val fields = readFields(body)
    // A missing field and a JSON null both throw; for example {"sessionId":"s7"} read as a
    // TokenExchangeResult fails on authToken.
    fun field(name: String): String = fields[name] ?: throw IOException("The relay's answer has no $name: $body")
    val answer: Any = when (type) {
      // The body's fields are ignored here, but readFields has already run, so a non-blank body
      // that is not an object still throws.
      EmptyResponse::class.java -> EmptyResponse
      SessionResult::class.java -> SessionResult(field("sessionId"), field("authToken"))
      // The result field is optional: if it is absent or null, the CommandResult holds null.
      CommandResult::class.java -> CommandResult(fields["result"])
      TokenExchangeResult::class.java -> TokenExchangeResult(field("sessionId"), field("authToken"))
      else -> throw IllegalArgumentException("No answer of type ${type.name}")
    }
    return type.cast(answer)
  }

  /** The top-level scalar fields of a JSON object, as text; an empty body has none. */
  private fun readFields(body: String): Map<String, String?> {
    // A blank body gives no fields.
    if (body.isBlank()) return emptyMap()
    val fields = HashMap<String, String?>()
    json.createParser(body).use { parser ->
      if (parser.nextToken() != JsonToken.START_OBJECT) throw IOException("The relay's answer is not a JSON object: $body")
      // The loop stops at the object's closing brace. Nested objects and arrays are skipped whole,
      // so {"extra":{"nested":[1,2]}} adds nothing; numbers and booleans are kept as their text,
      // and a repeated name keeps its last value.
      while (parser.nextToken() == JsonToken.FIELD_NAME) {
        val name = parser.currentName()
        val value = parser.nextToken()
        when {
          value.isStructStart -> parser.skipChildren()
          value == JsonToken.VALUE_NULL -> fields[name] = null
          else -> fields[name] = parser.text
        }
      }
    }
    return fields
  }

  private companion object {
    const val TIMEOUT_MS = 30_000
    /**
     * One JsonFactory, shared by all clients, creates every generator and parser.
     */
    val json = JsonFactory()
  }
}
