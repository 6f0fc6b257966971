// Stand-in for the IDE host's generated rd model of SSH agent forwarding: the backend asks the client for the
// identities of its agent and for signatures; the client tells whether it forwards its agent at all.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

class SshAgentProxyModel {
  val requestIdentities: RdCall<RequestIdentitiesArg, List<SshIdentity>> = RdCall()
  val signRequest: RdCall<SignRequestArg, SignRequestResult> = RdCall()
  val enabled: Property<Boolean> = Property(false)
}

val IProtocol.sshAgentProxyModel: SshAgentProxyModel
  get() = getOrCreateExtension(SshAgentProxyModel::class.java) { SshAgentProxyModel() }
