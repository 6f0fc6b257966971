package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.text.nullize

/** The user's choice of agent; for a key, the path typed in ([filePath]) wins over the one found ([autodetectedKeyPath]). */
data class ConnectionParams(
  val forwardingType: ForwardingType = ForwardingType.LocalAgent,
  val filePath: String? = null,
  val autodetectedKeyPath: String? = null,
) {
  val resolvedKeyPath: String?
    get() = filePath.nullize(nullizeSpaces = true) ?: autodetectedKeyPath
}
