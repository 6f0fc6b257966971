/*
 * Answers SSH agent requests that arrive over the client protocol: identity listings and signing
 * requests from a remote process are served by a local SSH agent or by a single key file once the
 * user has allowed it. appSessionInitialized registers both handlers on a background scheduler and
 * mirrors the forwarding setting into the model's enabled property. Each request goes through
 * configureConnectionWithUserNotification, which returns null when forwarding is off or the user
 * declines, reuses session-wide parameters while they still look valid, and otherwise shows a
 * dialog on the UI thread. createConnectionFromParams then builds the connection, and failures
 * become notifications plus an empty or failure result instead of an exception. Log and message
 * keys come from a packed table that the companion's decryptString decodes on first use.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.frontend.scope.ConnectionScopeHolder
import com.intellij.ssh.SshConnectionService
import com.intellij.util.getApplication
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog

import java.io.File
import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

/**
 * Registered as a client session listener so it is wired up per app session; the coroutine scope
 * is only handed on to the authorization dialog.
 */
@Suppress("UnstableApiUsage")
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  companion object {
    /**
     * Order matters here: encryptedStrings and the cache must already exist when the two
     * properties below call decryptString during companion initialization.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(43)
    /**
     * The Long literal is truncated by toInt to its low 32 bits, and the result serves as the
     * class key for decryptString.
     */
    private val notificationGroupId = decryptString(2024910515, 2024905691, 4571870117642L.toInt())
    private val unknownError = decryptString(2024910512, 2024928072, 4571870117642L.toInt())
    private val logger = logger<SshAgentProxyEndPoint>()

    // Decodes the packed string table; every chunk after the first is prefixed with its length
    private fun unpackStrings(): Array<String?> {
      // Both packed inputs write into one 43-slot table in order, with count carried across them,
      // so a chunk's position in the whole sequence is the slot that decryptString later reads.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      for ((packed, segmentKey) in listOf("" to 106, "" to 83)) {
        var chunkLength = 14
        var position = 0
        while (true) {
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          var j = 0
          do {
            // Each character is XORed with segmentKey XOR a mask that cycles through seven values
            // by position within the chunk, so the mask cycle restarts at every chunk.
            val mask = when (j % 7) {
              0 -> 39
              1 -> 125
              2 -> 60
              3 -> 102
              4 -> 88
              5 -> 33
              else -> 19
            }
            chars[j] = (chars[j].code xor (segmentKey xor mask)).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= packed.length) break
          // After each chunk, the next character's code is read as the length of the following
          // chunk and then skipped; the loop ends once position reaches the end of the packed
          // input.
          chunkLength = packed[position].code
          position++
        }
      }
      return strings
    }

    /**
     * Returns the string cached in decryptedStrings, decoding it from encryptedStrings on first
     * use; the slot is id XOR classKey XOR 0x1190 limited to 16 bits, so callers must pass values
     * that land within the 43 slots.
     */
    private fun decryptString(id: Int, seed: Int, classKey: Int): String {
      val slot = (id xor classKey xor 0x1190) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character selects a shift from a 256-entry permutation
        // table; the value 255 falls to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 188; 1 -> 152; 2 -> 251; 3 -> 186; 4 -> 144; 5 -> 233; 6 -> 38; 7 -> 42
          8 -> 66; 9 -> 89; 10 -> 200; 11 -> 209; 12 -> 131; 13 -> 135; 14 -> 67; 15 -> 190
          16 -> 85; 17 -> 105; 18 -> 41; 19 -> 142; 20 -> 112; 21 -> 87; 22 -> 175; 23 -> 56
          24 -> 157; 25 -> 49; 26 -> 184; 27 -> 220; 28 -> 168; 29 -> 9; 30 -> 92; 31 -> 237
          32 -> 253; 33 -> 84; 34 -> 61; 35 -> 191; 36 -> 204; 37 -> 247; 38 -> 124; 39 -> 182
          40 -> 218; 41 -> 71; 42 -> 212; 43 -> 241; 44 -> 246; 45 -> 83; 46 -> 196; 47 -> 153
          48 -> 88; 49 -> 179; 50 -> 127; 51 -> 183; 52 -> 137; 53 -> 122; 54 -> 5; 55 -> 70
          56 -> 44; 57 -> 221; 58 -> 119; 59 -> 76; 60 -> 51; 61 -> 10; 62 -> 132; 63 -> 205
          64 -> 146; 65 -> 199; 66 -> 207; 67 -> 213; 68 -> 16; 69 -> 128; 70 -> 116; 71 -> 134
          72 -> 228; 73 -> 225; 74 -> 102; 75 -> 77; 76 -> 106; 77 -> 148; 78 -> 12; 79 -> 55
          80 -> 140; 81 -> 219; 82 -> 62; 83 -> 203; 84 -> 193; 85 -> 224; 86 -> 145; 87 -> 130
          88 -> 21; 89 -> 19; 90 -> 201; 91 -> 60; 92 -> 208; 93 -> 154; 94 -> 239; 95 -> 229
          96 -> 126; 97 -> 94; 98 -> 80; 99 -> 17; 100 -> 173; 101 -> 238; 102 -> 165; 103 -> 215
          104 -> 36; 105 -> 54; 106 -> 74; 107 -> 194; 108 -> 226; 109 -> 100; 110 -> 110; 111 -> 81
          112 -> 155; 113 -> 174; 114 -> 167; 115 -> 18; 116 -> 150; 117 -> 113; 118 -> 47; 119 -> 69
          120 -> 164; 121 -> 107; 122 -> 93; 123 -> 37; 124 -> 75; 125 -> 230; 126 -> 120; 127 -> 104
          128 -> 217; 129 -> 73; 130 -> 151; 131 -> 197; 132 -> 185; 133 -> 160; 134 -> 98; 135 -> 171
          136 -> 223; 137 -> 43; 138 -> 166; 139 -> 79; 140 -> 57; 141 -> 6; 142 -> 53; 143 -> 161
          144 -> 48; 145 -> 97; 146 -> 123; 147 -> 101; 148 -> 114; 149 -> 50; 150 -> 27; 151 -> 234
          152 -> 90; 153 -> 138; 154 -> 249; 155 -> 29; 156 -> 99; 157 -> 180; 158 -> 254; 159 -> 202
          160 -> 46; 161 -> 65; 162 -> 59; 163 -> 118; 164 -> 189; 165 -> 133; 166 -> 158; 167 -> 216
          168 -> 72; 169 -> 206; 170 -> 236; 171 -> 156; 172 -> 129; 173 -> 159; 174 -> 109; 175 -> 20
          176 -> 178; 177 -> 23; 178 -> 210; 179 -> 108; 180 -> 33; 181 -> 252; 182 -> 111; 183 -> 125
          184 -> 255; 185 -> 24; 186 -> 13; 187 -> 235; 188 -> 211; 189 -> 139; 190 -> 4; 191 -> 187
          192 -> 26; 193 -> 240; 194 -> 2; 195 -> 192; 196 -> 172; 197 -> 227; 198 -> 176; 199 -> 248
          200 -> 58; 201 -> 39; 202 -> 78; 203 -> 147; 204 -> 15; 205 -> 143; 206 -> 30; 207 -> 22
          208 -> 222; 209 -> 117; 210 -> 136; 211 -> 115; 212 -> 63; 213 -> 195; 214 -> 32; 215 -> 181
          216 -> 149; 217 -> 14; 218 -> 231; 219 -> 250; 220 -> 40; 221 -> 52; 222 -> 242; 223 -> 28
          224 -> 95; 225 -> 8; 226 -> 141; 227 -> 103; 228 -> 35; 229 -> 121; 230 -> 214; 231 -> 96
          232 -> 169; 233 -> 232; 234 -> 86; 235 -> 91; 236 -> 243; 237 -> 31; 238 -> 170; 239 -> 82
          240 -> 34; 241 -> 45; 242 -> 68; 243 -> 177; 244 -> 245; 245 -> 11; 246 -> 3; 247 -> 162
          248 -> 244; 249 -> 64; 250 -> 25; 251 -> 198; 252 -> 0; 253 -> 163; 254 -> 7
          else -> 1
        }
        val mixed = seed xor classKey
        // Two 8-bit starting keys come from the low and second bytes of seed XOR classKey minus
        // the shift, wrapped into 0..255; for example a low byte of 10 with shift 200 gives -190,
        // which becomes 66.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys; after each character its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
        // depends on earlier characters of the same parity. For example, key 8 rotates to 1.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      // Later calls for the same slot return this cached string without decoding again.
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Built on the first SpecifiedKey request and then shared by every later one; the directory
   * lambda is passed to the connector rather than evaluated here.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  /**
   * Asks the SSH connection service for a connector paired with a description; the description is
   * only traced, and the connector is wrapped in an AgentProxy. When the factory yields nothing,
   * the user gets an information notification and null is returned, which the request handlers
   * answer like a declined request.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // Each method truncates its own Long to an Int key for decryptString, and the paired id and
    // seed expressions choose the slot and the decode keys.
    val stringKey = 56617062481339L.toInt()
    val connectorWithComment = SshConnectionService.getInstance().agentProxyConnectorFactory.get()

    if (connectorWithComment != null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(803590170 - 9200, -803590170 - -8399, stringKey) + connectorWithComment.second)
      }
      return SshAgentConnectionOverProxy(AgentProxy(connectorWithComment.first))
    }

    logger.debug(decryptString(803590170 - 9201, 803590170 - 14231, stringKey))
    notify(PlatformFrontendSplitBundle.message(decryptString(803590170 - 9202, -803590170 - -15648, stringKey)),
           NotificationType.INFORMATION)
    return null
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is bound to the session lifetime, and both request handlers are placed on it.
    val scheduler = lifetime.createBackgroundScheduler(javaClass.name)

    val sshAgentProxyModel = session.protocol.sshAgentProxyModel
    sshAgentProxyModel.initCallbacks(scheduler)

    val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()
    val forwardingEnabledCurrently = sshAgentForwardingSettings.getForwardingEnabled()
    // enabled starts from the stored setting and is then kept in step by the message bus
    // subscription below, which is disposed with the lifetime through the nested disposable.
    sshAgentProxyModel.enabled.set(forwardingEnabledCurrently)

    getApplication().messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun onEnabledSettingChanged(newValue: Boolean) {
          sshAgentProxyModel.enabled.value = newValue
        }
      })
  }

  /**
   * Both handlers run on the given background scheduler, which matters because
   * configureConnectionWithUserNotification can block while the dialog is open on the UI thread.
   */
  private fun SshAgentProxyModel.initCallbacks(scheduler: IScheduler) {
    this.requestIdentities.set(null, scheduler) { _, requestIdentitiesArg ->
      val stringKey = 66635311255976L.toInt()
      logger.trace(decryptString(-1106361870 - -15923, 1106361870 - 27055, stringKey))

      val conn = configureConnectionWithUserNotification(
        decryptString(-1106361870 - -15924, -1106361870 + 45400, stringKey), requestIdentitiesArg.requesterProcess)
      // A null connection means forwarding is off, the user declined, or no connection could be
      // built; the reply is then an empty identity list rather than an error.
      if (conn == null) {
        RdTask.fromResult(listOf())
      }
      else {
        try {
          RdTask.fromResult(conn.requestIdentities(requestIdentitiesArg))
        }
        catch (th : Throwable) {
          // Any throwable from the agent becomes a warning notification, a logged warning and an
          // empty list, so the remote side always gets a completed task; an exception without a
          // message falls back to a fixed string.
          val errorMessage = th.message ?: decryptString(-1106361870 - -15928, -1106361870 + 43409, stringKey)
          notify(PlatformFrontendSplitBundle.message(decryptString(-1106361870 - -15925, -1106361870 + 40681, stringKey),
                                                     errorMessage), NotificationType.WARNING)
          logger.warn(decryptString(-1106361870 - -15910, 1106361870 - 39378, stringKey), th)
          RdTask.fromResult(listOf())
        }
      }
    }

    this.signRequest.set(null, scheduler) { _, signRequestArg ->
      val stringKey = 89125298985067L.toInt()
      logger.trace(decryptString(432662070 - 40030, -432662070 - -31202, stringKey) + signRequestArg)

      val conn = configureConnectionWithUserNotification(
        decryptString(432662070 - 40023, -432662070 - -31032, stringKey), signRequestArg.requesterProcess)
      if (conn == null) {
        // Signing mirrors identity listing, but the empty answer here is a
        // FailureSignRequestResult.
        RdTask.fromResult(FailureSignRequestResult())
      }
      else {
        try {
          val signedRequest = conn.sign(signRequestArg)
          if (logger.isTraceEnabled) {
            // Only a fixed message is traced after signing; the signed result itself is not
            // logged.
            logger.trace(decryptString(432662070 - 40024, 432662070 - 37665, stringKey))
          }
          RdTask.fromResult(signedRequest)
        }
        catch (th : Throwable) {
          val errorMessage = th.message ?: decryptString(432662070 - 40013, 432662070 - 50166, stringKey)
          notify(PlatformFrontendSplitBundle.message(decryptString(432662070 - 40025, 432662070 - 27515, stringKey),
                                                     errorMessage), NotificationType.WARNING)
          logger.warn(decryptString(432662070 - 40026, 432662070 - 52442, stringKey), th)
          RdTask.fromResult(FailureSignRequestResult())
        }
      }
    }
  }

  /**
   * Configures the connection, asking the user if needed, and returns it,
   * or null if no connection is established.
   */
  private fun configureConnectionWithUserNotification(operationComment: String,
                                                      requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 130934072633410L.toInt()
    val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()
    // Forwarding switched off returns null before any saved parameters or dialog are looked at.
    if (!sshAgentForwardingSettings.getForwardingEnabled()) {
      logger.trace(decryptString(1994623260 - 3911, -1994623260 - -27222, stringKey))
      return null
    }

    val connectionScope = ConnectionScopeHolder.get().scope()
    // A missing connection scope is only traced; the request still goes on.
    if (connectionScope == null) {
      logger.trace(decryptString(1994623260 - 3906, 1994623260 - 10984, stringKey))
    }

    // Reusing the last dialog state makes the dialog open with the previous choices; this same
    // object is changed by the dialog and saved back below.
    val sshAuthRequestState = sshAgentForwardingSettings.lastDialogAuthState ?: AuthDialogState()
    val settings = sshAgentForwardingSettings.currentSessionParams
    // Parameters saved by an earlier AllowForSession choice skip the dialog as long as
    // isConnectionParametersValid accepts them; a key file deleted since then makes them fail and
    // brings the dialog back.
    if (settings != null && isConnectionParametersValid(settings)) {
      logger.trace(decryptString(1994623260 - 3905, -1994623260 - -16990, stringKey) + settings)
      return createConnectionFromParams(settings)
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1994623260 - 3908, -1994623260 - -23968, stringKey))
    }

    var result = false
    // invokeAndWait runs the dialog on the UI thread and blocks this thread until it closes, so
    // result is set before it is read below.
    getApplication().invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, sshAuthRequestState, requesterProcess)
      // exit code 0 means the dialog was confirmed
      result = dialog.show() == 0
      if (result) {
        // Changes reach the state only on confirmation, so a cancelled dialog leaves it as it was.
        dialog.applyChangesToState()
      }
    }

    if (!result) {
      if (logger.isDebugEnabled) {
        logger.debug(operationComment + decryptString(1994623260 - 3907, -1994623260 - -9842, stringKey))
      }
      return null
    }

    sshAgentForwardingSettings.lastDialogAuthState = sshAuthRequestState

    // AllowForSession stores the parameters for later requests in this session, while
    // AllowForThisRequest leaves currentSessionParams unchanged, so the next request is decided by
    // whatever was stored before.
    when (sshAuthRequestState.accessType) {
      ProvideAccessType.AllowForSession -> {
        sshAgentForwardingSettings.currentSessionParams = sshAuthRequestState.connectionParams
      }

      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1994623260 - 3902, -1994623260 - -14918, stringKey))
        }
      }
    }
    return createConnectionFromParams(sshAuthRequestState.connectionParams)
  }

  /**
   * Builds a connection for the chosen forwarding type, turning any throwable into a logged
   * warning, an information notification and null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 90274040636109L.toInt()
    when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        // getSshAgentConnection can also return null without throwing when the service offers no
        // connector.
        try {
          return getSshAgentConnection()
        }
        catch (ex : Throwable) {
          logger.warn(decryptString(-1876922400 - 31888, -1876922400 - 56261, stringKey), ex)
          notify(PlatformFrontendSplitBundle.message(decryptString(-1876922400 - 31885, -1876922400 - 40664, stringKey),
                                                     ex.message ?: decryptString(-1876922400 - 31886, -1876922400 - 46886, stringKey)),
                 NotificationType.INFORMATION)
          return null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          val ajpConnector = getIsolatedAgentConnector
          // Clearing first leaves the shared connector holding only the key at resolvedKeyPath, so
          // a key added for an earlier request does not carry over.
          ajpConnector.clearKeys()
          ajpConnector.addSshKey(File(connectionParams.resolvedKeyPath))

          return SshAgentConnectionOverProxy(AgentProxy(ajpConnector))
        }
        catch (ex : Throwable) {
          logger.warn(decryptString(-1876922400 - 31891, -1876922400 - 61401, stringKey), ex)
          notify(PlatformFrontendSplitBundle.message(decryptString(-1876922400 - 31892, 1876922400 + 55977, stringKey),
                                                     ex.message ?: decryptString(-1876922400 - 31889, -1876922400 - 55034, stringKey)),
              NotificationType.INFORMATION)
          return null
        }
      }
    }
  }

  private fun notify(@NlsContexts.NotificationContent message: String,
                     notificationType: NotificationType) {
    val stringKey = 97325283640419L.toInt()
    // Passing null to notify shows the notification without tying it to a project; the group id
    // and title are looked up on each call.
    Notification(decryptString(1324724490 - 6954, -1324724490 - 17641, stringKey),
                 PlatformFrontendSplitBundle.message(decryptString(1324724490 - 6947, 1324724490 + 2496, stringKey)),
                 message,
                 notificationType).notify(null)
  }

  /**
   * Do minor checks for connection parameters.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    // Only SpecifiedKey parameters are checked; LocalAgent parameters always pass.
    val stringKey = 37871066800271L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1954777980 - 33658, -1954777980 - 32501, stringKey) + connectionParams)
    }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize with nullizeSpaces turns a blank or whitespace-only filePath into null, so
      // autodetectedKeyPath is used instead; for example filePath "  " with an autodetected path
      // set checks that path.
      val specifiedPathToKey = connectionParams.filePath.nullize(nullizeSpaces = true) ?: connectionParams.autodetectedKeyPath
      if (specifiedPathToKey.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1954777980 - 33659, -1954777980 - 52857, stringKey) + connectionParams)
        }
        return false
      }

      val filePath = Path.of(specifiedPathToKey)
      // Files.notExists is false when existence cannot be determined, so only a path known to be
      // missing fails here.
      if (Files.notExists(filePath)) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1954777980 - 33661, -1954777980 - 53972, stringKey) + specifiedPathToKey)
        }
        return false
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1954777980 - 33662, -1954777980 - 38472, stringKey))
    }

    return true
  }
}
