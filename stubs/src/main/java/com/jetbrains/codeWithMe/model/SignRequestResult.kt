// Stand-in for the IDE host's generated rd model of SSH agent forwarding: the answer to a sign request.
package com.jetbrains.codeWithMe.model

sealed class SignRequestResult
