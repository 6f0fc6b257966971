// Stand-in for the IDE host: the application-level session of a client.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId

interface ClientAppSession {
  val clientId: ClientId
}
