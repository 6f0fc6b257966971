/*
 * Answers a backend's agent requests from an agent reached through a jsch AgentProxy. Identities
 * pass through as blob and comment. A sign request is encoded by hand in the agent wire format, so
 * its flags reach the agent unchanged.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jcraft.jsch.agentproxy.Buffer
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/** A backend's agent requests answered by a local agent through [proxy]; a sign request keeps its flags. */
class SshAgentConnectionOverProxy(private val proxy: AgentProxy) : SshAgentConnection {
  override fun requestIdentities(arg: RequestIdentitiesArg): List<SshIdentity> =
    proxy.identities.map { SshIdentity(it.blob, it.comment) }

  override fun sign(arg: SignRequestArg): SignRequestResult {
    val request = ByteArrayOutputStream()
    DataOutputStream(request).use {
      // Body layout: a type byte; the key blob and the data, each as a 4-byte big-endian length
      // plus bytes; then the flags as 4 bytes. A 51-byte blob with 32-byte data gives
      // 1+4+51+4+32+4 = 96 bytes.
      it.writeByte(SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value.toInt())
      it.writeInt(arg.keyBlob.size)
      it.write(arg.keyBlob)
      it.writeInt(arg.data.size)
      it.write(arg.data)
      it.writeInt(arg.flags.toInt())
    }
    // Agent messages are framed by a 4-byte length, so the buffer has room for that prefix before
    // the body.
    val buffer = Buffer(request.size() + 4)
    buffer.putInt(request.size())
    buffer.putByte(request.toByteArray())
    proxy.connector.query(buffer)
    // After query, the buffer is rewound and its first byte is compared with the sign-response
    // type; any other type counts as failure.
    buffer.rewind()
    return if (buffer.byte == SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt()) SuccessSignRequestResult(buffer.string)
    else FailureSignRequestResult()
  }
}
