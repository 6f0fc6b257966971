// Stand-in for the IDE host: builds the links a client opens to connect, from the link parameters. The
// http link's base comes from the system property remoteDev.http.base (default http://localhost/remote-dev).
package com.intellij.remoteDev.util

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object RemoteDevProtocolUtil {
  private fun fragment(params: Map<String, String>): String =
    params.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8) }

  @JvmStatic
  fun createHttpUrl(params: Map<String, String>): String =
    System.getProperty("remoteDev.http.base", "http://localhost/remote-dev") + "#" + fragment(params)

  @JvmStatic
  fun createGatewayUrl(params: Map<String, String>): String = "gateway://connect#" + fragment(params)
}
