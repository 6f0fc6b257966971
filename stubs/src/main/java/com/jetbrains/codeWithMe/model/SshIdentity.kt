// Stand-in for the IDE host's generated rd model of SSH agent forwarding: an identity of the agent, its public key
// blob and its comment.
package com.jetbrains.codeWithMe.model

class SshIdentity(val publicKey: ByteArray, val comment: ByteArray) {
  operator fun component1(): ByteArray = publicKey

  operator fun component2(): ByteArray = comment
}
