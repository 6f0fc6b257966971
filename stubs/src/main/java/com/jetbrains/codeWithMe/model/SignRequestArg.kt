// Stand-in for the IDE host's generated rd model of SSH agent forwarding: a request to sign data with the key
// whose public blob is given (flags as in the agent protocol).
package com.jetbrains.codeWithMe.model

class SignRequestArg(val keyBlob: ByteArray, val data: ByteArray, val flags: UInt, val requesterProcess: SshRequesterProcessInfo) {
  override fun toString(): String = "SignRequestArg(key: ${keyBlob.size} bytes, data: ${data.size} bytes, flags: $flags, $requesterProcess)"
}
