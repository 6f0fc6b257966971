package com.jetbrains.rd.platform.codeWithMe.fingerprint

/** The fingerprint of a client session, kept by both sides to match their logs. */
data class Fingerprint(val fingerprint: String)
