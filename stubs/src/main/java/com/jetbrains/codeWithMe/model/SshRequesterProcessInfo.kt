// Stand-in for the IDE host's generated rd model of SSH agent forwarding: who on the backend asks the agent (the user
// owning the process that connected to the agent socket, when the socket tells it).
package com.jetbrains.codeWithMe.model

data class SshRequesterProcessInfo(val user: String?)
