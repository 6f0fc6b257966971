package com.jetbrains.thinclient.sshAgentProxy

/** What answers a backend's agent requests: the user's running agent, or an agent of the client's own holding one key. */
enum class ForwardingType {
  LocalAgent,
  SpecifiedKey,
}
