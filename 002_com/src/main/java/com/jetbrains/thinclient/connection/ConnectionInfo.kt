package com.jetbrains.thinclient.connection

import java.net.URI

/** Where the client connects: the backend's link. */
data class ConnectionInfo(val uri: URI)
