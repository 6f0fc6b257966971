/*
 * Collects diagnostic logs on the backend, packs them into a temporary zip and sends them to a
 * requesting client session. getLogsFromBackend first asks for consent (askForLogCollection), then
 * collectLogsBackend gathers the other remote clients' logs concurrently (collectClientLogs,
 * getLogsFromClient), zips them with the local log directory (archiveUserLogs) and hands the zip
 * to the session's transmission host. getFingerprints separately turns the project fingerprint
 * file into FingerprintsData. Every literal text goes through decodeString or
 * DialogStrings.decode, which decipher entries of tables unpacked by unpackStrings and cache each
 * result per slot.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.SplitBackendBundle
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// Packed, enciphered strings of this file; decoded lazily by decodeString
private val encryptedStrings = unpackStrings(24, "", '"', 61, "", ' ', 73) { step ->
  when (step) {
    // Key for each character position modulo 7: positions 0 to 5 are listed and the else branch
    // covers position 6.
    0 -> 49
    1 -> 104
    2 -> 35
    3 -> 58
    4 -> 122
    5 -> 36
    else -> 75
  }
}

/**
 * Cache parallel to encryptedStrings with the same 24 slots; a slot stays null until decodeString
 * first deciphers it.
 */
private val decodedStrings = arrayOfNulls<String>(24)

/**
 * The logger is registered under BackendDiagnosticsHost, so this file's messages appear in that
 * class's log category.
 */
private val logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  // toInt keeps only the low 32 bits of the literal; the resulting key is passed to every
  // decodeString call in this method.
  val stringKey = 88981562052975L.toInt()
  // Client logs are fetched only on request, under a cancellable progress; otherwise an empty list
  // leaves only the local log directory in the archive.
  val clientLogs = if (collectClientLogs) {
    withProgress(project, IdeBundle.message(decodeString(-1570404631, 1570393491, stringKey)), true) {
      collectClientLogs()
    }
  }
  else emptyList()

  // The file name prefix depends only on whether the process runs as a remote development host.
  val productName = if (AppMode.isRemoteDevHost()) {
    decodeString(-1570404629, 1570398291, stringKey)
  }
  else {
    decodeString(-1570404630, -1570376570, stringKey)
  }

  val timeStamp = SimpleDateFormat(decodeString(-1570404627, -1570379458, stringKey)).format(Date())

  // The third argument of createTempFile asks for the file to be deleted on JVM exit, so a zip
  // that is never sent does not survive a restart.
  val zipLogFile = FileUtil.createTempFile(productName + decodeString(-1570404628, 1570404466, stringKey) + timeStamp,
                                           decodeString(-1570404625, 1570373672, stringKey), true)
  // Zipping runs under a progress that cannot be cancelled, and on the IO dispatcher because the
  // compressor does blocking file I/O.
  withProgress(project, IdeBundle.message(decodeString(-1570404639, 1570390154, stringKey)), false) {
    withContext(Dispatchers.IO) {
      // use closes the compressor even if adding a client archive throws, so the zip is finalized
      // or released before the exception leaves.
      Compressor.Zip(zipLogFile).use { compressor ->
        compressor.addDirectory(File(PathManager.getLogPath()))
        archiveUserLogs(clientLogs, UniqueNameGenerator(), compressor)
      }
    }
  }

  return zipLogFile
}

/**
 * Without a project there is nothing to attach a background progress to, so the action runs in a
 * plain coroutineScope with no visible indicator; title and cancellable are then unused.
 */
private suspend fun <T> withProgress(
  project: Project?,
  title: String,
  cancellable: Boolean,
  action: suspend CoroutineScope.() -> T,
): T {
  return if (project == null)
    coroutineScope(action)
  else
    withBackgroundProgress(project, title, cancellable, action)
}

/**
 * Each Triple holds a client's extracted log file or null, the client's name, and an error message
 * or null.
 */
private fun archiveUserLogs(
  clientLogs: List<Triple<File?, String, String?>>,
  fileNameGenerator: UniqueNameGenerator,
  archive: Compressor.Zip,
) {
  val stringKey = 115126099350679L.toInt()
  for ((sessionLogs, clientName, errorMsg) in clientLogs) {
    // The generator remembers names already issued, so two clients whose sanitized names match get
    // distinct folders in the archive instead of overwriting each other.
    val clientDir = fileNameGenerator.generateUniqueName(FileUtil.sanitizeFileName(clientName))
    if (sessionLogs != null) {
      // The client's zip contents are copied under its folder, and the temporary copy is deleted
      // once it is inside the archive.
      archive.addAllFromZip(sessionLogs.toPath(), clientDir)
      sessionLogs.toPath().deleteTempDirectory()
    }
    // A failed client is logged and skipped; the loop continues, so one failing client does not
    // stop the others from being archived.
    if (errorMsg != null) {
      logger.error(decodeString(-499006689, 499014528, stringKey) + clientName +
                   decodeString(-499006690, 499012232, stringKey) + errorMsg)
    }
  }
}

/**
 * The path comes from the manager itself, and each returned entry is reduced to its fingerprint
 * value before being wrapped.
 */
fun getFingerprints(): FingerprintsData {
  val fingerprintJsonManager = FingerprintJsonManager()
  val fingerprintJsonPath = fingerprintJsonManager.getProjectFingerprintFilePath()
  val message = fingerprintJsonManager.getFingerprints(fingerprintJsonPath, true)
  val data = FingerprintsData(message.map { it.fingerprint })
  return data
}

suspend fun getLogsFromBackend(
  projectId: RdProjectId?,
  session: ClientAppSession,
): LogFileData? {
  // Same truncation as in collectLogsBackend: the low 32 bits of the literal become the key for
  // this method's strings.
  val stringKey = 80230982391935L.toInt()
  logger.info(decodeString(993316841, 993311534, stringKey))
  val clientName = session.name
  // A declined request returns null before any logs are collected or any temporary file is
  // created.
  if (!askForLogCollection(projectId, session, clientName)) {
    return null
  }
  try {
    val project = projectId?.toProject()
    val zipLogFile = collectLogsBackend(project, true)
    // The transmission host is read on the EDT; the file transfer itself is started afterwards
    // from the calling context.
    val transmissionHost = withContext(Dispatchers.EDT) {
      session.transmissionHost()
    }
    // A random UUID identifies this transfer, and the same name and UUID are returned in
    // LogFileData so the receiver can match the incoming file.
    val fileTransmissionRequest = FileTransmissionRequest(decodeString(993316840, -993307981, stringKey), UUID.randomUUID())
    val sendFile = transmissionHost.sendFileAsync(zipLogFile, fileTransmissionRequest)
    // handleAsync runs after the transfer completes either normally or exceptionally, so the
    // temporary zip is deleted in both cases.
    sendFile.handleAsync { _, _ ->
      zipLogFile.toPath().deleteTempDirectory()
    }
    // The result is returned as soon as the transfer has been started, not after it finishes.
    return LogFileData(fileTransmissionRequest.name, fileTransmissionRequest.uuid)
  }
  catch (t: Throwable) {
    // Any failure, including one from collecting or zipping, is logged as a warning and reported
    // as null.
    logger.warn(decodeString(993316842, -993297918, stringKey), t)
    return null
  }
}

private suspend fun askForLogCollection(projectId: RdProjectId?, session: ClientAppSession, clientDescription: String): Boolean {
  // The owner's session is not asked for consent.
  if (session.isOwner) {
    return true
  }
  else {
    // The dialog runs on the EDT under the local client id, so it is shown to the local user
    // rather than to the session that requested the logs.
    val result = withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
      writeIntentReadAction {
        val stringKey = 97870636407353L.toInt()
        Messages.showOkCancelDialog(
          projectId?.toProject(),
          SplitBackendBundle.message(DialogStrings.decode(-1216610472, 1216636702, stringKey), clientDescription, PathManager.getLogPath()),
          PlatformSplitBundle.message(DialogStrings.decode(-1216610470, -1216627225, stringKey)),
          SplitBackendBundle.message(DialogStrings.decode(-1216610467, -1216631617, stringKey)),
          CommonBundle.getCancelButtonText(),
          Messages.getWarningIcon(),
        )
      }
    }
    // Only the OK button counts as consent; Cancel or closing the dialog returns false.
    return result == Messages.OK
  }
}

private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val currentSession = ClientSessionsUtil.getCurrentSession(application)
  // A remote current session's own client id is excluded below, so only other clients' logs are
  // requested; a local session excludes nothing.
  val currentClientId = if (currentSession.isRemote) currentSession.clientId else null
  // Remote sessions are gathered per project of the current session, so one client that is in
  // several projects appears more than once.
  val infos = currentSession.projectSessions.flatMap { ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE)  }
  // distinct leaves one app session per client, so each client is asked for its logs once; for
  // example, one client in two projects yields one entry.
  val appSession = infos.filter { it.clientId != currentClientId }.map { it.appSession }.distinct()
  // The reporter is sized to the number of sessions, and each itemStep advances it as one client
  // finishes; the sessions are fetched concurrently.
  return reportProgress(appSession.size) { reporter ->
    appSession.mapConcurrent { session ->
      reporter.itemStep {
        // A LogTransmissionException becomes an entry with a null file and the exception's
        // message; any other exception leaves the whole collection.
        try {
          Triple(getLogsFromClient(session), session.name, null)
        }
        catch (e: LogTransmissionException) {
          Triple(null, session.name, e.message)
        }
      }
    }
  }.toList()
}

private suspend fun getLogsFromClient(appSession: ClientAppSession): File {
  val stringKey = 27947189093046L.toInt()
  val clientDiagnosticsHost = BackendDiagnosticsHost.getInstance(appSession)
  val clientName = appSession.name
  // A null result from getLog is turned into a LogTransmissionException, which collectClientLogs
  // records as that client's error.
  val request = clientDiagnosticsHost.getLog() ?: throw LogTransmissionException(
    decodeString(-163113691, -163116870, stringKey)
  )
  // The transfer gets its own indeterminate step, nested inside the per-client step started by
  // collectClientLogs.
  return indeterminateStep(IdeBundle.message(decodeString(-163113690, 163088181, stringKey))) {
    request.transmitLogFile(clientName, appSession)
  }
}

// Separate enciphered table holding the texts of the log collection dialog
private object DialogStrings {
  /**
   * Holds five entries, separate from this file's main table, with its own seeds and position
   * keys.
   */
  private val encrypted = unpackStrings(5, "", '/', 60, "", '\u0018', 24) { step ->
    when (step) {
      // Keys for positions 0 to 5 modulo 7; the else branch covers position 6.
      0 -> 112
      1 -> 89
      2 -> 44
      3 -> 46
      4 -> 84
      5 -> 67
      else -> 4
    }
  }

  /**
   * Per-slot cache for decode, matching the five unpacked entries.
   */
  private val decoded = arrayOfNulls<String>(5)

  /**
   * Works like decodeString, but against this object's table with its own index key and seed
   * table.
   */
  fun decode(index: Int, mix: Int, key: Int): String =
    decodeWith(encrypted, decoded, 0xffffa560.toInt(), index, mix, key) { first ->
      when (first) {
        // Maps the low byte of the entry's first character to a seed; cases 0 to 254 are listed
        // and the else branch covers 255, so every byte value has a seed.
        0 -> 107; 1 -> 157; 2 -> 210; 3 -> 193; 4 -> 9; 5 -> 95; 6 -> 197; 7 -> 114
        8 -> 76; 9 -> 118; 10 -> 242; 11 -> 252; 12 -> 90; 13 -> 179; 14 -> 198; 15 -> 42
        16 -> 255; 17 -> 112; 18 -> 23; 19 -> 140; 20 -> 16; 21 -> 144; 22 -> 127; 23 -> 141
        24 -> 183; 25 -> 145; 26 -> 158; 27 -> 121; 28 -> 105; 29 -> 101; 30 -> 0; 31 -> 49
        32 -> 57; 33 -> 35; 34 -> 200; 35 -> 166; 36 -> 170; 37 -> 160; 38 -> 196; 39 -> 206
        40 -> 11; 41 -> 224; 42 -> 135; 43 -> 250; 44 -> 20; 45 -> 232; 46 -> 223; 47 -> 64
        48 -> 180; 49 -> 228; 50 -> 40; 51 -> 104; 52 -> 82; 53 -> 80; 54 -> 143; 55 -> 13
        56 -> 201; 57 -> 234; 58 -> 231; 59 -> 51; 60 -> 89; 61 -> 2; 62 -> 88; 63 -> 152
        64 -> 69; 65 -> 203; 66 -> 126; 67 -> 43; 68 -> 19; 69 -> 159; 70 -> 133; 71 -> 147
        72 -> 21; 73 -> 44; 74 -> 240; 75 -> 163; 76 -> 32; 77 -> 92; 78 -> 227; 79 -> 189
        80 -> 194; 81 -> 72; 82 -> 120; 83 -> 122; 84 -> 248; 85 -> 108; 86 -> 46; 87 -> 216
        88 -> 219; 89 -> 190; 90 -> 14; 91 -> 77; 92 -> 117; 93 -> 199; 94 -> 249; 95 -> 41
        96 -> 211; 97 -> 146; 98 -> 139; 99 -> 116; 100 -> 10; 101 -> 188; 102 -> 150; 103 -> 52
        104 -> 111; 105 -> 156; 106 -> 31; 107 -> 86; 108 -> 15; 109 -> 208; 110 -> 251; 111 -> 96
        112 -> 100; 113 -> 168; 114 -> 27; 115 -> 113; 116 -> 102; 117 -> 142; 118 -> 84; 119 -> 98
        120 -> 245; 121 -> 237; 122 -> 233; 123 -> 78; 124 -> 247; 125 -> 125; 126 -> 202; 127 -> 30
        128 -> 29; 129 -> 66; 130 -> 97; 131 -> 205; 132 -> 177; 133 -> 236; 134 -> 79; 135 -> 28
        136 -> 220; 137 -> 6; 138 -> 192; 139 -> 128; 140 -> 178; 141 -> 136; 142 -> 38; 143 -> 68
        144 -> 56; 145 -> 3; 146 -> 1; 147 -> 212; 148 -> 61; 149 -> 235; 150 -> 58; 151 -> 132
        152 -> 241; 153 -> 4; 154 -> 47; 155 -> 5; 156 -> 134; 157 -> 155; 158 -> 75; 159 -> 207
        160 -> 221; 161 -> 73; 162 -> 39; 163 -> 254; 164 -> 161; 165 -> 195; 166 -> 115; 167 -> 187
        168 -> 226; 169 -> 93; 170 -> 62; 171 -> 225; 172 -> 24; 173 -> 91; 174 -> 12; 175 -> 162
        176 -> 169; 177 -> 164; 178 -> 119; 179 -> 109; 180 -> 218; 181 -> 103; 182 -> 238; 183 -> 138
        184 -> 204; 185 -> 67; 186 -> 253; 187 -> 222; 188 -> 214; 189 -> 151; 190 -> 246; 191 -> 124
        192 -> 209; 193 -> 106; 194 -> 137; 195 -> 230; 196 -> 185; 197 -> 167; 198 -> 175; 199 -> 60
        200 -> 154; 201 -> 171; 202 -> 99; 203 -> 110; 204 -> 25; 205 -> 81; 206 -> 184; 207 -> 149
        208 -> 148; 209 -> 217; 210 -> 53; 211 -> 45; 212 -> 71; 213 -> 239; 214 -> 55; 215 -> 153
        216 -> 130; 217 -> 65; 218 -> 215; 219 -> 34; 220 -> 87; 221 -> 181; 222 -> 59; 223 -> 191
        224 -> 129; 225 -> 186; 226 -> 26; 227 -> 70; 228 -> 18; 229 -> 36; 230 -> 244; 231 -> 83
        232 -> 182; 233 -> 74; 234 -> 174; 235 -> 243; 236 -> 94; 237 -> 22; 238 -> 54; 239 -> 123
        240 -> 63; 241 -> 165; 242 -> 8; 243 -> 229; 244 -> 213; 245 -> 48; 246 -> 17; 247 -> 85
        248 -> 37; 249 -> 50; 250 -> 131; 251 -> 172; 252 -> 173; 253 -> 7; 254 -> 176
        else -> 33
      }
    }
}

// Looks up a string of this file's main table by its slot, mixing value and key
private fun decodeString(index: Int, mix: Int, key: Int): String =
  decodeWith(encryptedStrings, decodedStrings, 0x5786, index, mix, key) { first ->
    when (first) {
      // Seed table for decodeString: cases 0 to 254 are listed and the else branch covers 255, so
      // any first-character byte maps to a seed.
      0 -> 89; 1 -> 10; 2 -> 143; 3 -> 5; 4 -> 198; 5 -> 241; 6 -> 107; 7 -> 46
      8 -> 255; 9 -> 2; 10 -> 221; 11 -> 188; 12 -> 191; 13 -> 88; 14 -> 199; 15 -> 102
      16 -> 41; 17 -> 17; 18 -> 55; 19 -> 66; 20 -> 212; 21 -> 15; 22 -> 141; 23 -> 130
      24 -> 201; 25 -> 57; 26 -> 146; 27 -> 238; 28 -> 86; 29 -> 168; 30 -> 59; 31 -> 38
      32 -> 187; 33 -> 140; 34 -> 131; 35 -> 247; 36 -> 144; 37 -> 237; 38 -> 192; 39 -> 253
      40 -> 81; 41 -> 13; 42 -> 134; 43 -> 111; 44 -> 16; 45 -> 155; 46 -> 9; 47 -> 218
      48 -> 229; 49 -> 118; 50 -> 161; 51 -> 117; 52 -> 182; 53 -> 8; 54 -> 21; 55 -> 63
      56 -> 178; 57 -> 246; 58 -> 62; 59 -> 7; 60 -> 156; 61 -> 181; 62 -> 33; 63 -> 31
      64 -> 80; 65 -> 4; 66 -> 20; 67 -> 28; 68 -> 105; 69 -> 186; 70 -> 145; 71 -> 200
      72 -> 214; 73 -> 235; 74 -> 94; 75 -> 248; 76 -> 240; 77 -> 78; 78 -> 223; 79 -> 138
      80 -> 180; 81 -> 215; 82 -> 211; 83 -> 154; 84 -> 251; 85 -> 23; 86 -> 157; 87 -> 133
      88 -> 37; 89 -> 242; 90 -> 173; 91 -> 14; 92 -> 113; 93 -> 177; 94 -> 92; 95 -> 119
      96 -> 77; 97 -> 195; 98 -> 204; 99 -> 45; 100 -> 51; 101 -> 227; 102 -> 12; 103 -> 68
      104 -> 139; 105 -> 158; 106 -> 47; 107 -> 185; 108 -> 226; 109 -> 147; 110 -> 110; 111 -> 0
      112 -> 233; 113 -> 166; 114 -> 197; 115 -> 27; 116 -> 22; 117 -> 125; 118 -> 39; 119 -> 48
      120 -> 73; 121 -> 53; 122 -> 65; 123 -> 230; 124 -> 220; 125 -> 54; 126 -> 3; 127 -> 175
      128 -> 245; 129 -> 126; 130 -> 97; 131 -> 234; 132 -> 35; 133 -> 231; 134 -> 222; 135 -> 206
      136 -> 142; 137 -> 160; 138 -> 52; 139 -> 225; 140 -> 232; 141 -> 76; 142 -> 236; 143 -> 216
      144 -> 18; 145 -> 228; 146 -> 213; 147 -> 170; 148 -> 148; 149 -> 25; 150 -> 239; 151 -> 67
      152 -> 61; 153 -> 208; 154 -> 203; 155 -> 190; 156 -> 70; 157 -> 40; 158 -> 184; 159 -> 32
      160 -> 153; 161 -> 150; 162 -> 95; 163 -> 60; 164 -> 83; 165 -> 183; 166 -> 165; 167 -> 137
      168 -> 75; 169 -> 85; 170 -> 1; 171 -> 98; 172 -> 64; 173 -> 172; 174 -> 36; 175 -> 169
      176 -> 79; 177 -> 44; 178 -> 58; 179 -> 193; 180 -> 243; 181 -> 34; 182 -> 84; 183 -> 164
      184 -> 43; 185 -> 56; 186 -> 129; 187 -> 91; 188 -> 207; 189 -> 120; 190 -> 106; 191 -> 82
      192 -> 162; 193 -> 30; 194 -> 29; 195 -> 205; 196 -> 115; 197 -> 19; 198 -> 50; 199 -> 108
      200 -> 100; 201 -> 69; 202 -> 171; 203 -> 103; 204 -> 152; 205 -> 194; 206 -> 26; 207 -> 124
      208 -> 42; 209 -> 6; 210 -> 159; 211 -> 167; 212 -> 249; 213 -> 250; 214 -> 202; 215 -> 128
      216 -> 24; 217 -> 149; 218 -> 49; 219 -> 71; 220 -> 122; 221 -> 210; 222 -> 219; 223 -> 135
      224 -> 121; 225 -> 101; 226 -> 112; 227 -> 132; 228 -> 90; 229 -> 151; 230 -> 123; 231 -> 72
      232 -> 87; 233 -> 209; 234 -> 189; 235 -> 254; 236 -> 116; 237 -> 136; 238 -> 244; 239 -> 96
      240 -> 99; 241 -> 174; 242 -> 179; 243 -> 114; 244 -> 127; 245 -> 104; 246 -> 109; 247 -> 11
      248 -> 252; 249 -> 74; 250 -> 93; 251 -> 217; 252 -> 176; 253 -> 196; 254 -> 224
      else -> 163
    }
  }

// Splits two packed parts into entries; each part starts with the given entry length,
// every following entry is prefixed by its length, and each character is masked by the seed and a 7-step key.
private fun unpackStrings(
  count: Int,
  firstPart: String,
  firstLength: Char,
  firstSeed: Int,
  secondPart: String,
  secondLength: Char,
  secondSeed: Int,
  positionKey: (Int) -> Int,
): Array<String?> {
  // Entries are filled in order across both parts, so the two parts together must hold exactly
  // count entries.
  val strings = arrayOfNulls<String>(count)
  var next = 0
  for ((packed, initialLength, seed) in listOf(Triple(firstPart, firstLength, firstSeed), Triple(secondPart, secondLength, secondSeed))) {
    var length = initialLength.code
    // Starts at -1 so that the increment at the top of the loop lands on index 0 for the first
    // entry, whose length is given as a parameter rather than stored in the part.
    var offset = -1
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + length).toCharArray()
      var position = 0
      do {
        // Each character is masked with the part's seed xor the key for its position modulo 7; for
        // example, position 9 uses key 2.
        chars[position] = (chars[position].code xor (seed xor positionKey(position % 7))).toChar()
        position++
      } while (position < chars.size)
      strings[next++] = String(chars).intern()
      // After the entry, offset points at the next length character; if it is past the end, the
      // part is done. For example, a first length of 3 reads indices 0 to 2, takes the next length
      // from index 3, and the next entry starts at index 4.
      offset += length
      if (offset >= packed.length) break
      length = packed[offset].code
    }
  }
  return strings
}

// Deciphers and caches one entry; the first enciphered character selects the seed,
// then even and odd positions use two rolling keys derived from the mixing value.
private fun decodeWith(
  encrypted: Array<String?>,
  decoded: Array<String?>,
  indexKey: Int,
  index: Int,
  mix: Int,
  key: Int,
  seedOf: (Int) -> Int,
): String {
  // The three values are xored and masked to 16 bits; the result must be a valid slot in both
  // arrays.
  val slot = (index xor key xor indexKey) and 0xffff
  // Each slot is deciphered once; later calls with the same slot return the cached string.
  if (decoded[slot] == null) {
    val chars = encrypted[slot]!!.toCharArray()
    // The seed is looked up from the low byte of the first enciphered character.
    val seed = seedOf(chars[0].code and 0xff)
    val mixed = mix xor key
    // Each key is a byte of the mixing value minus the seed, wrapped into 0 to 255; for example, a
    // low byte of 16 and seed 40 give -24, which becomes 232.
    var evenKey = (mixed and 0xff) - seed
    if (evenKey < 0) {
      evenKey += 256
    }
    // The second byte of the mixing value gives the key for odd positions, wrapped into 0 to 255
    // the same way.
    var oddKey = ((mixed and 0xffff) ushr 8) - seed
    if (oddKey < 0) {
      oddKey += 256
    }
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        // The key is rotated right by 3 within 8 bits and xored with the character just
        // deciphered, so each key depends on the text before it. For example, key 8 rotates to 1;
        // xored with 'A' (65) it becomes 64.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        // Odd positions keep their own key, updated the same way from the odd characters only.
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    // The deciphered text is interned, so every caller gets the same String instance for a slot.
    decoded[slot] = String(chars).intern()
  }
  return decoded[slot]!!
}
