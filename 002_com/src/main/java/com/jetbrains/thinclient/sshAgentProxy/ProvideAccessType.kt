package com.jetbrains.thinclient.sshAgentProxy

/** How long the user's consent to a backend's use of the SSH agent lasts. */
enum class ProvideAccessType {
  AllowForSession,
  AllowForThisRequest,
}
