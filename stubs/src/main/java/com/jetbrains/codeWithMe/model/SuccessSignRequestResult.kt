// Stand-in for the IDE host's generated rd model of SSH agent forwarding: the signature the client's agent made.
package com.jetbrains.codeWithMe.model

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()
