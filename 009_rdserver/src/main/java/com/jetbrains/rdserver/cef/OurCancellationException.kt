package com.jetbrains.rdserver.cef

/** A query ended by the backend's router (its handler removed or its browser's queries cancelled), not by the client. */
class OurCancellationException(message: String) : Exception(message)
