package com.intellij.platform.split.connection

import java.net.URI

/** Where a client's connection goes: the endpoint's [uri] and the transport its wires take. */
class ConnectionFlow(private val uri: URI, val type: TransportType) {
  /** The endpoint. */
  fun G(): URI = uri

  /** The transport's name, as the usage statistics report it. */
  fun Q(): String = type.name

  override fun toString(): String = "$uri ($type)"
}
