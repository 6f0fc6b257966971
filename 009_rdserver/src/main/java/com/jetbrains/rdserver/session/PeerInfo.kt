package com.jetbrains.rdserver.session

/** The two ends of a client's wires: the client's process id ([remoteId]) and this backend's ([localId]). */
class PeerInfo(private val remoteId: String, private val localId: String) {
  fun remoteId(): String = remoteId

  fun localId(): String = localId

  override fun toString(): String = "$remoteId -> $localId"
}
