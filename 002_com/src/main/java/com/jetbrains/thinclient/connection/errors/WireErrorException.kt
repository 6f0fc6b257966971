package com.jetbrains.thinclient.connection.errors

/** The connection's wire failed with an error. */
class WireErrorException(message: String) : RemoteDevException(message)
