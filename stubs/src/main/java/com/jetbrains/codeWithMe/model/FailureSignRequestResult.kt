// Stand-in for the IDE host's generated rd model of SSH agent forwarding: a sign request the client refused or failed.
package com.jetbrains.codeWithMe.model

class FailureSignRequestResult : SignRequestResult()
