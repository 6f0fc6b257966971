package com.jetbrains.rdserver.sessions

/** What the backend decided about a peer that asks to connect. */
enum class DecisionState {
  USER_DECLINED,
  GUEST_LIMIT_REACHED,
  ACCEPTED,
  PASSWORD_REQUIRED,
}
