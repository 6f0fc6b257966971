package com.jetbrains.rdserver.clipboard

import java.net.URI
import java.nio.file.Path

/** The address by which the backend asks a client for a file of the client's file system. */
fun toRemoteFileAddress(localPath: String): String = Path.of(localPath).toAbsolutePath().normalize().toUri().toString()

/** The client's path of an address made by [toRemoteFileAddress]. */
fun remoteFileAddressToPath(address: String): Path = Path.of(URI(address))
