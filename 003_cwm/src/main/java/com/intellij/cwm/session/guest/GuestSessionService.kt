/*
 * Tracks one guest's connection to a project session and reports its connect and disconnect both
 * to a client proxy taken from the join link data and to the lifecycle usage logger. start() has
 * to run first: it stores the session id, connection state, transport and proxy in fields, then on
 * the IO dispatcher resets the start time, logs the connection and sends the connected report.
 * reportSessionDuration() later reads those same fields to work out the elapsed time, then
 * launches a background child that sends the disconnect report and logs the disconnect. Log
 * messages come from a packed string table in the companion object, decoded on first use and
 * cached per slot.
 */
package com.intellij.cwm.session.guest

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.host.reporting.ClientProxy
import com.intellij.cwm.host.reporting.clientMoniker
import com.intellij.cwm.licensing.ClientJoinLinkData
import com.intellij.cwm.host.session.services.sessionServices
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.join.BackendJoinLinkManager
import com.intellij.cwm.plugin.join.withExponentialRetry
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.intellij.platform.split.connection.T.Y
import com.intellij.platform.split.connection.T.g
import com.intellij.platform.split.connection.T.h.G.W
import com.intellij.platform.split.connection.TransportType
import com.jetbrains.codeWithMe.T.P
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.T.F
import com.jetbrains.rdserver.permissions.PermissionModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Per-guest state: start() and setTransport write the fields, and the reporting methods read them
 * later.
 */
class GuestSessionService(
  private val clientSession: ClientProjectSession,
  private val scope: CoroutineScope
) : LifetimedService() {
  /**
   * Comes from the connection state in start() and can be replaced through setTransport. A null
   * here stops the disconnect report and makes logGuestConnected fail into its catch.
   */
  private var transport: W? = null
  /**
   * Copied from BackendJoinLinkManager in start(). While it is still null, reportSessionDuration
   * logs an error and reports nothing.
   */
  private var currentSessionId: String? = null

  /**
   * Set only when the join link data is a ClientJoinLinkData that yields a proxy. While it is
   * null, connectWithRetry and disconnectWithRetry send nothing.
   */
  private var clientProxy: ClientProxy? = null
  /**
   * Starts at construction time, but start()'s coroutine sets it again, so the duration counts
   * from when that coroutine runs.
   */
  private var connectionStartTime: Long = System.currentTimeMillis()

  fun start() {
    val connectionManager = sessionServices(clientSession.project).connectionManager()
    // The cast to F has no catch in start(), so a manager of any other type makes start() throw
    // before any field is set.
    val clientConnection = (connectionManager as F).G().T(clientSession.clientId)
    val manager = BackendJoinLinkManager.getInstance(clientSession.project)
    currentSessionId = manager.currentSessionId
    // connection has to be assigned before transport, because transport is read from it.
    connection = clientConnection.G().G()

    transport = connection?.transport()
    clientProxy = (manager.joinLinkData as? ClientJoinLinkData)?.proxyHolder()?.clientProxy()
    // A missing proxy is logged as an error only outside source runs and integration tests, and
    // start() still carries on and launches the coroutine.
    if (clientProxy == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decodeString(-398298503, -398305565, 115671660905555L.toInt()))
      }
    }

    // notifyConnectedFor looks up the client state again from the connection manager instead of
    // using the fields set above.
    scope.launch(Dispatchers.IO) {
      connectionStartTime = System.currentTimeMillis()
      logGuestConnected()
      notifyConnectedFor(connectionManager)
    }
  }

  /**
   * connection!! throws if start() has not run. The string picked by whether the connection value
   * is a g goes to notifyDisconnectedFor as its disconnectReason.
   */
  fun reportSessionDuration() {
    val connectionManager = sessionServices(clientSession.project).connectionManager()
    val transportKind = if (connection!!.G().value is g) {
      decodeString(-120618697, 120606091, 90237142284060L.toInt())
    }
    else {
      decodeString(-120618704, 120594625, 90237142284060L.toInt())
    }
    // Example: with a start of 1,000,000 ms and a current time of 1,150,000 ms the duration is
    // 150,000 ms, which logGuestDisconnected truncates to 2 minutes.
    val duration = System.currentTimeMillis() - connectionStartTime
    val project = clientSession.project
    // The guest count and user are read on the calling thread before the launch, so they reflect
    // the moment of this call.
    val guestCount = project.service<GuestCounter>().currentGuests()
    val user = FollowMeManager.getInstance(clientSession.project).getUser(clientSession.clientId)
    // With no session id the method returns before launching, so neither the disconnect report nor
    // the disconnect log happens.
    val elseBranch = currentSessionId ?: run {
      LOG.error(decodeString(-120618703, 120601184, 90237142284060L.toInt()))
      return
    }
    // notifyDisconnectedFor catches every Throwable, so a failed report does not stop
    // logGuestDisconnected from running after it.
    scope.launchChildBackground {
      notifyDisconnectedFor(connectionManager as F, duration, transportKind)
      logGuestDisconnected(duration, guestCount, user, elseBranch)
    }
  }

  /**
   * The client's connection state, captured in start(). reportSessionDuration requires it to be
   * non-null.
   */
  private var connection: Y? = null

  fun getTransport() = transport

  /**
   * Replacing the transport changes what later disconnect reports and a connect log that has not
   * run yet will use.
   */
  fun setTransport(w: W?) {
    transport = w
  }

  /**
   * Gathers the transport type, the install id from the client info, and the moniker and user
   * subject from the hello payload, then hands them to disconnectWithRetry. Any failure ends up as
   * a warning that carries the exception message.
   */
  private suspend fun notifyDisconnectedFor(
    connectionManager: F,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String
  ) {
    try {
      // Without a transport, nothing can be reported.
      val transportValue = transport ?: run {
        LOG.error(decodeString(2028467694, -2028440672, 6234026001344L.toInt()))
        return
      }
      // The hello payload is read only when the connection is this Y subtype and the payload is a
      // P. Otherwise the moniker and subject stay null and the report is still sent.
      val disconnectedClient = (connection as? com.intellij.platform.split.connection.T.G.Y)?.hello()?.G() as? P
      val disconnectedClientMoniker = disconnectedClient?.let { clientMoniker(it) }
      val disconnectedUserSubject = disconnectedClient?.D()
      val clientInfo = connectionManager.G(transportValue)

      disconnectWithRetry(
        transportValue.G(),
        clientInfo.h(),
        clientConnectionDurationInMillis,
        disconnectedClientMoniker,
        disconnectReason,
        disconnectedUserSubject
      )
    }
    catch (t: Throwable) {
      LOG.warn(decodeString(2028467695, -2028468111, 6234026001344L.toInt()) + t.message, t)
    }
  }

  /**
   * Mirrors notifyDisconnectedFor, but looks up the client state fresh instead of using the
   * connection field.
   */
  private suspend fun notifyConnectedFor(connectionManager: F) {
    try {
      val clientConnection = connectionManager.G().T(clientSession.clientId)
      val clientState = clientConnection.G().G()
      // A null transport at this point is logged as an error, and the connect report is skipped.
      val transportValue = clientState.transport() ?: run {
        LOG.error(decodeString(261403293, 261391155, 93566123934908L.toInt()))
        return
      }
      val connectedClient = (clientState as? com.intellij.platform.split.connection.T.G.Y)?.hello()?.G() as? P
      val connectedClientMoniker = connectedClient?.let { clientMoniker(it) }
      val connectedUser = connectedClient?.D()
      val clientInfo = connectionManager.G(transportValue)

      connectWithRetry(transportValue.G(), clientInfo.h(), connectedClientMoniker, connectedUser)
    }
    catch (t: Throwable) {
      LOG.warn(decodeString(261403294, 261419565, 93566123934908L.toInt()) + t.message, t)
    }
  }

  /**
   * The !! on the session id and on the transport throw when either is null, and the catch turns
   * that into a warning with no event logged.
   */
  private fun logGuestConnected() {
    try {
      val guestCount = ClientSessionsManager.getProjectSessions(clientSession.project, ClientKind.GUEST).size
      val permissionModel: PermissionModel = CwmSharedPermissionManager.getInstance(clientSession.project).getClientPermissionModel(clientSession)
      val currentSessionId = BackendJoinLinkManager.getInstance(clientSession.project).currentSessionId!!
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
        currentSessionId,
        clientSession.clientId,
        guestCount,
        permissionModel.toStatisticsData(),
        transport!!.G(),
        AppMode.isRemoteDevHost()
      )
    } catch (t: Throwable) {
      LOG.warn(decodeString(1595853595, -1595839251, 4360987671871L.toInt()) + t.message, t)
    }
  }

  private fun logGuestDisconnected(
    clientConnectionDurationInMillis: Long,
    currentGuests: Int,
    user: RdUserModel?,
    sessionId: String
  ) {
    try {
      // Integer division truncates, so any duration under 60,000 ms is logged as 0 minutes.
      val minutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        sessionId,
        ClientId(user!!.userId.clientIdValue),
        currentGuests,
        minutes
      )
    } catch (t: Throwable) {
      LOG.warn(decodeString(792218847, 792208276, 30606729181946L.toInt()) + t.message, t)
    }
  }

  /**
   * After the proxy guard, the send is handed to withExponentialRetry(2.0, 3). Whatever escapes it
   * reaches the catch in notifyConnectedFor.
   */
  private suspend fun connectWithRetry(
    transportType: TransportType,
    clientAnonymizedInstallId: String?,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // This guard is the only check before the !! in sendConnected, so removing it turns a missing
    // proxy into an exception.
    if (clientProxy == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decodeString(-212182321, 212197612, 94351629380841L.toInt()))
      }
      return
    }
    withExponentialRetry(2.0, 3) {
      sendConnected(transportType, clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
    }
  }

  /**
   * Same guard and retry wrapper as connectWithRetry, applied to the disconnect report.
   */
  private suspend fun disconnectWithRetry(
    transportType: TransportType,
    clientAnonymizedInstallId: String?,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String,
    disconnectedUserSubject: String?,
  ) {
    if (clientProxy == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decodeString(-1780521114, -1780515246, 140353455739201L.toInt()))
      }
      return
    }

    withExponentialRetry(2.0, 3) {
      // sendDisconnected takes the duration and reason before the install id, and this call passes
      // them in that order.
      sendDisconnected(transportType, clientConnectionDurationInMillis, disconnectReason, clientAnonymizedInstallId, disconnectedClientMoniker, disconnectedUserSubject)
    }
  }

  /**
   * Turns the transport type into its log string and forwards everything to the proxy.
   */
  private fun sendConnected(
    transportType: TransportType,
    clientAnonymizedInstallId: String?,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    clientProxy!!.reportConnected(transportTypeToLog(transportType), clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
  }


  /**
   * Same as sendConnected, with the duration and disconnect reason added.
   */
  private fun sendDisconnected(
    transportType: TransportType,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String,
    clientAnonymizedInstallId: String?,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    clientProxy!!.reportDisconnected(transportTypeToLog(transportType), clientConnectionDurationInMillis, disconnectReason, clientAnonymizedInstallId, disconnectedClientMoniker, disconnectedUserSubject)
  }

  companion object {
    /**
     * The two unpack calls fill the 17 slots in sequence: the second call begins at the count the
     * first one returns.
     */
    private val encoded: Array<String?> = arrayOfNulls<String>(17).also { table ->
      val filled = unpack("", 14, 91, table, 0)
      unpack("", 71, 87, table, filled)
    }
    /**
     * Cache that parallels encoded slot by slot. It holds each string once decodeString has
     * resolved it.
     */
    private val decoded = arrayOfNulls<String>(17)
    private val LOG = Logger.getInstance(GuestSessionService::class.java)

    /**
     * The proxy receives the TransportType's toString() form.
     */
    private fun transportTypeToLog(type: TransportType): String = type.toString()

    // Fills the packed string table; every entry after the first is preceded by its length
    private fun unpack(data: String, firstLength: Int, seed: Int, table: Array<String?>, start: Int): Int {
      // pos starts at -1 so the first increment puts the first chunk at index 0, and after each
      // chunk pos lands on the length character of the next entry.
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // The masks repeat every 7 characters. For example, index 8 gives 8 % 7 = 1, so that
          // character is XORed with seed xor 9.
          val mask = when (j % 7) {
            0 -> 23
            1 -> 9
            2 -> 110
            3 -> 10
            4 -> 6
            5 -> 27
            else -> 95
          }
          chars[j] = (chars[j].code xor (seed xor mask)).toChar()
        }
        table[count++] = String(chars).intern()
        pos += length
        // Returns the next free slot, which lets a second call keep filling the same table.
        if (pos >= data.length) return count
        length = data[pos].code
      }
    }

    // Resolves one entry of the packed string table and caches the result
    private fun decodeString(slotKey: Int, seed: Int, key: Int): String {
      // The slot comes from XORing the three inputs with a constant and keeping the low 16 bits,
      // and it has to fall within the 17-entry tables.
      val slot = (slotKey xor key xor 0x3628) and 0xffff
      // A cache hit returns at once, so the decoding loop runs at most once per slot under
      // single-threaded use.
      decoded[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      // The offset is the substitution of the first character's low byte.
      val offset = substitute(chars[0].code and 0xff)
      val mixed = seed xor key
      // The two running keys start from the low byte and the second byte of seed xor key, each
      // reduced by the offset and wrapped into 0..255. For example, 10 minus an offset of 30
      // becomes 236.
      var even = (mixed and 0xff) - offset
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) odd += 256
      // Even and odd positions use separate keys. After each character its key is rotated right by
      // 3 within 8 bits and XORed with the decoded character, so every output feeds into the next
      // key for that parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decoded[slot] = result
      return result
    }

    /**
     * Fixed byte substitution for 0..254. Every other value goes to 54, and since the caller masks
     * to 0..255, only 255 reaches that branch.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 77; 1 -> 205; 2 -> 59; 3 -> 209; 4 -> 130; 5 -> 101; 6 -> 37; 7 -> 146; 8 -> 166; 9 -> 18
      10 -> 134; 11 -> 170; 12 -> 192; 13 -> 142; 14 -> 105; 15 -> 108; 16 -> 188; 17 -> 103; 18 -> 0; 19 -> 47
      20 -> 225; 21 -> 65; 22 -> 147; 23 -> 114; 24 -> 174; 25 -> 74; 26 -> 204; 27 -> 83; 28 -> 121; 29 -> 190
      30 -> 237; 31 -> 254; 32 -> 78; 33 -> 57; 34 -> 64; 35 -> 6; 36 -> 25; 37 -> 8; 38 -> 123; 39 -> 16
      40 -> 5; 41 -> 128; 42 -> 158; 43 -> 241; 44 -> 58; 45 -> 227; 46 -> 31; 47 -> 198; 48 -> 118; 49 -> 136
      50 -> 124; 51 -> 208; 52 -> 143; 53 -> 131; 54 -> 162; 55 -> 56; 56 -> 246; 57 -> 244; 58 -> 187; 59 -> 144
      60 -> 41; 61 -> 212; 62 -> 250; 63 -> 219; 64 -> 230; 65 -> 82; 66 -> 206; 67 -> 161; 68 -> 172; 69 -> 55
      70 -> 13; 71 -> 76; 72 -> 180; 73 -> 68; 74 -> 195; 75 -> 106; 76 -> 138; 77 -> 217; 78 -> 155; 79 -> 202
      80 -> 122; 81 -> 61; 82 -> 32; 83 -> 245; 84 -> 71; 85 -> 26; 86 -> 168; 87 -> 36; 88 -> 115; 89 -> 234
      90 -> 154; 91 -> 152; 92 -> 129; 93 -> 22; 94 -> 125; 95 -> 43; 96 -> 94; 97 -> 53; 98 -> 67; 99 -> 23
      100 -> 110; 101 -> 102; 102 -> 21; 103 -> 49; 104 -> 19; 105 -> 10; 106 -> 28; 107 -> 107; 108 -> 3; 109 -> 7
      110 -> 120; 111 -> 185; 112 -> 193; 113 -> 99; 114 -> 224; 115 -> 140; 116 -> 1; 117 -> 199; 118 -> 133; 119 -> 46
      120 -> 194; 121 -> 186; 122 -> 149; 123 -> 167; 124 -> 236; 125 -> 232; 126 -> 148; 127 -> 44; 128 -> 70; 129 -> 160
      130 -> 132; 131 -> 90; 132 -> 15; 133 -> 79; 134 -> 60; 135 -> 42; 136 -> 247; 137 -> 116; 138 -> 221; 139 -> 169
      140 -> 91; 141 -> 111; 142 -> 75; 143 -> 40; 144 -> 239; 145 -> 145; 146 -> 249; 147 -> 38; 148 -> 156; 149 -> 203
      150 -> 89; 151 -> 4; 152 -> 98; 153 -> 86; 154 -> 220; 155 -> 211; 156 -> 17; 157 -> 11; 158 -> 84; 159 -> 50
      160 -> 255; 161 -> 88; 162 -> 233; 163 -> 200; 164 -> 95; 165 -> 251; 166 -> 222; 167 -> 226; 168 -> 177; 169 -> 173
      170 -> 181; 171 -> 253; 172 -> 109; 173 -> 97; 174 -> 216; 175 -> 117; 176 -> 231; 177 -> 9; 178 -> 20; 179 -> 127
      180 -> 24; 181 -> 119; 182 -> 240; 183 -> 163; 184 -> 213; 185 -> 178; 186 -> 153; 187 -> 139; 188 -> 30; 189 -> 182
      190 -> 229; 191 -> 243; 192 -> 189; 193 -> 72; 194 -> 100; 195 -> 63; 196 -> 52; 197 -> 252; 198 -> 228; 199 -> 191
      200 -> 242; 201 -> 48; 202 -> 14; 203 -> 135; 204 -> 141; 205 -> 137; 206 -> 112; 207 -> 184; 208 -> 73; 209 -> 126
      210 -> 39; 211 -> 33; 212 -> 51; 213 -> 81; 214 -> 35; 215 -> 248; 216 -> 196; 217 -> 215; 218 -> 2; 219 -> 29
      220 -> 66; 221 -> 210; 222 -> 171; 223 -> 183; 224 -> 223; 225 -> 113; 226 -> 165; 227 -> 201; 228 -> 85; 229 -> 62
      230 -> 27; 231 -> 164; 232 -> 238; 233 -> 176; 234 -> 151; 235 -> 235; 236 -> 96; 237 -> 104; 238 -> 157; 239 -> 93
      240 -> 150; 241 -> 218; 242 -> 207; 243 -> 197; 244 -> 45; 245 -> 87; 246 -> 214; 247 -> 92; 248 -> 159; 249 -> 80
      250 -> 69; 251 -> 179; 252 -> 34; 253 -> 175; 254 -> 12
      else -> 54
    }
  }
}
