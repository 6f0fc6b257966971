// Stand-in for the IDE host's generated rd model of SSH agent forwarding: a request for the agent's identities.
package com.jetbrains.codeWithMe.model

data class RequestIdentitiesArg(val requesterProcess: SshRequesterProcessInfo)
