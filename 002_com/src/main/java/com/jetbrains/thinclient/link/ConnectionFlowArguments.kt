package com.jetbrains.thinclient.link

import java.net.URI

/** A link to follow and the user who follows it. */
data class ConnectionFlowArguments(val userName: String, val uri: URI)
