/*
 * Serves the protocol model's quick-doc and hover-tooltip requests for remote editors. Each
 * handler looks up the requesting editor and its PSI file and answers null at once if either is
 * missing. Otherwise it runs the host computation as a non-blocking read action on the app
 * executor and completes an RdTask on the UI thread. The private helpers below rebuild the text of
 * the timing debug messages from an encoded table and cache each entry on first use.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost

internal class QuickDocHostSetup(private val host: BackendEditorMouseHoverPopupHost) {
  /**
   * Must be called once to install both handlers; setting a handler again replaces the earlier
   * one.
   */
  operator fun invoke() {
    val quickDocHostModel = host.session.protocolModel.quickDocHostModel

    quickDocHostModel.startQuickDocSession.set { lifetime, request -> onStartQuickDocSession(lifetime, request) }
    quickDocHostModel.calcHoverTooltip.set(null) { lifetime, request -> onCalcHoverTooltip(lifetime, request) }
  }

  /**
   * Returns an already-completed null task when the editor id is not an own remote editor or the
   * document has no PSI file. Otherwise it returns a pending task that the UI-thread callback
   * fills in.
   */
  private fun onStartQuickDocSession(lifetime: Lifetime, request: SessionRequest): RdTask<QuickDocSession?> {
    val (remoteEditorId, offset) = request
    val task = RdTask<QuickDocSession?>()

    val editor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(remoteEditorId) ?: return RdTask.fromResult(null)
    val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document) ?: return RdTask.fromResult(null)

    // The read action waits for committed documents and smart mode. It expires with a disposable
    // nested in the request lifetime, or as soon as the PSI file becomes invalid.
    ReadAction.nonBlocking<QuickDocSession?> {
      val start = System.currentTimeMillis()
      val result = host.getQuickDocSession(editor, remoteEditorId, offset)
      val end = System.currentTimeMillis()
      // Appends the elapsed wall-clock milliseconds of the host call to a message rebuilt by
      // decodeDebugMessage.
      logger.debug(decodeDebugMessage(-1011598260 - (-10942 and 0xFFFF), 1011598260 + (-9812 and 0xFFFF),
                                      105612234148062L.toInt()) + (end - start))
      return@nonBlocking result
    }
      .withDocumentsCommitted(host.project)
      .expireWith(lifetime.createNestedDisposable())
      .expireWhen { !file.isValid }
      .inSmartMode(host.project)
      .finishOnUiThread(ModalityState.defaultModalityState()) { sessionData -> task.set(sessionData) }
      .submit(AppExecutorUtil.getAppExecutorService())

    // Handed back before the computation ends; the caller sees the result only when
    // finishOnUiThread sets it.
    return task
  }

  /**
   * Follows the same path as onStartQuickDocSession, but passes the resolved PSI file to the host
   * instead of the remote editor id.
   */
  private fun onCalcHoverTooltip(lifetime: Lifetime, request: SessionRequest): RdTask<HoverTooltip?> {
    val (remoteEditorId, offset) = request
    val task = RdTask<HoverTooltip?>()

    val editor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(remoteEditorId) ?: return RdTask.fromResult(null)
    val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document) ?: return RdTask.fromResult(null)

    ReadAction.nonBlocking<HoverTooltip?> {
        val start = System.currentTimeMillis()
        val result = host.getHoverTooltip(editor, file, offset)
        val end = System.currentTimeMillis()
        logger.debug(decodeDebugMessage(-657447120 - (-25251 and 0xFFFF), -657447120 - 14832,
                                        52419418367492L.toInt()) + (end - start))
        return@nonBlocking result
      }
      .withDocumentsCommitted(host.project)
      .expireWith(lifetime.createNestedDisposable())
      .expireWhen { !file.isValid }
      .inSmartMode(host.project)
      .finishOnUiThread(ModalityState.defaultModalityState()) { value -> task.set(value) }
      .submit(AppExecutorUtil.getAppExecutorService())

    return task
  }
}

// Encoded debug messages, split into length-prefixed chunks of a single literal
private val encodedDebugMessages: Array<String?> = decodeDebugMessageTable()
/**
 * Lazy cache that shares its index with encodedDebugMessages; a slot stays null until
 * decodeDebugMessage first asks for it.
 */
private val decodedDebugMessages = arrayOfNulls<String>(3)

/**
 * Splits source into chunks, each preceded by a character whose code is that chunk's length, and
 * XOR-unmasks every character. The result has room for three entries only.
 */
private fun decodeDebugMessageTable(): Array<String?> {
  val table = arrayOfNulls<String>(3)
  val source = ""
  var count = 0
  // The first chunk's length comes from this constant; each later length is read from source after
  // the previous chunk.
  var chunkLength = '/'.code
  var position = -1
  // position starts at -1, so the first increment lands on 0. On later passes it steps past the
  // length character read at the end of the previous pass.
  while (true) {
    position++
    val chars = source.substring(position, position + chunkLength).toCharArray()
    var index = 0
    do {
      // The key cycles with period 7 over the index within the chunk. For example, index 8 gives 8
      // % 7 = 1, which selects 23.
      val key = when (index % 7) {
        0 -> 94
        1 -> 23
        2 -> 18
        3 -> 84
        4 -> 60
        5 -> 29
        else -> 74
      }
      // XOR with (114 xor key) undoes itself, so the same step masks and unmasks. For key 23 the
      // mask is 114 xor 23 = 101.
      chars[index] = (chars[index].code xor (114 xor key)).toChar()
      index++
    }
    while (index < chars.size)
    table[count++] = String(chars).intern()
    position += chunkLength
    // Stops when position passes the end of source; otherwise the character there is the next
    // chunk's length.
    if (position < source.length) {
      chunkLength = source[position].code
    }
    else {
      return table
    }
  }
}

// Decodes an entry of the table lazily; the first encoded char selects the shift
private fun decodeDebugMessage(tableKey: Int, mask: Int, seed: Int): String {
  // The three arguments must combine to a value from 0 to 2, because both arrays hold three slots.
  val index = (tableKey xor seed xor 0x2fd5) and 0xffff
  // Each entry is decoded once and the interned string is reused on later calls.
  if (decodedDebugMessages[index] == null) {
    val chars = encodedDebugMessages[index]!!.toCharArray()
    // The low byte of the first encoded character selects a shift that lowers both starting keys.
    val shift = debugMessageShift(chars[0].code and 0xff)
    val mixed = mask xor seed
    // The even key starts from the low byte of mask xor seed, and the odd key from the next byte.
    // Each is brought back into 0..255 after the shift is subtracted.
    var even = (mixed and 0xff) - shift
    if (even < 0) {
      even += 256
    }
    var odd = ((mixed and 0xffff) ushr 8) - shift
    if (odd < 0) {
      odd += 256
    }
    // Characters at even and odd positions use separate keys. After each character, its key is
    // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
    // depends on the earlier ones of the same parity.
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
    decodedDebugMessages[index] = String(chars).intern()
  }
  return decodedDebugMessages[index]!!
}

/**
 * Maps each byte value from 0 to 254 to a shift; any other value, including 255, gives 150.
 */
private fun debugMessageShift(value: Int): Int = when (value) {
  0 -> 5; 1 -> 19; 2 -> 227; 3 -> 141; 4 -> 212; 5 -> 194; 6 -> 254; 7 -> 72
  8 -> 106; 9 -> 20; 10 -> 224; 11 -> 62; 12 -> 2; 13 -> 193; 14 -> 129; 15 -> 120
  16 -> 250; 17 -> 208; 18 -> 239; 19 -> 132; 20 -> 221; 21 -> 61; 22 -> 58; 23 -> 15
  24 -> 18; 25 -> 109; 26 -> 57; 27 -> 216; 28 -> 205; 29 -> 157; 30 -> 11; 31 -> 116
  32 -> 233; 33 -> 118; 34 -> 238; 35 -> 133; 36 -> 144; 37 -> 14; 38 -> 66; 39 -> 107
  40 -> 122; 41 -> 251; 42 -> 124; 43 -> 6; 44 -> 172; 45 -> 232; 46 -> 240; 47 -> 244
  48 -> 174; 49 -> 81; 50 -> 167; 51 -> 29; 52 -> 195; 53 -> 243; 54 -> 247; 55 -> 166
  56 -> 12; 57 -> 135; 58 -> 97; 59 -> 242; 60 -> 78; 61 -> 21; 62 -> 69; 63 -> 47
  64 -> 170; 65 -> 71; 66 -> 86; 67 -> 203; 68 -> 3; 69 -> 188; 70 -> 89; 71 -> 102
  72 -> 156; 73 -> 74; 74 -> 43; 75 -> 185; 76 -> 25; 77 -> 139; 78 -> 138; 79 -> 130
  80 -> 180; 81 -> 79; 82 -> 17; 83 -> 176; 84 -> 88; 85 -> 80; 86 -> 131; 87 -> 235
  88 -> 75; 89 -> 63; 90 -> 192; 91 -> 94; 92 -> 142; 93 -> 248; 94 -> 59; 95 -> 26
  96 -> 218; 97 -> 209; 98 -> 241; 99 -> 237; 100 -> 82; 101 -> 162; 102 -> 77; 103 -> 34
  104 -> 10; 105 -> 1; 106 -> 236; 107 -> 159; 108 -> 134; 109 -> 127; 110 -> 119; 111 -> 31
  112 -> 220; 113 -> 202; 114 -> 33; 115 -> 108; 116 -> 183; 117 -> 211; 118 -> 152; 119 -> 245
  120 -> 213; 121 -> 91; 122 -> 65; 123 -> 83; 124 -> 168; 125 -> 87; 126 -> 51; 127 -> 151
  128 -> 55; 129 -> 140; 130 -> 173; 131 -> 210; 132 -> 191; 133 -> 179; 134 -> 90; 135 -> 158
  136 -> 4; 137 -> 206; 138 -> 42; 139 -> 96; 140 -> 53; 141 -> 41; 142 -> 7; 143 -> 147
  144 -> 98; 145 -> 24; 146 -> 84; 147 -> 37; 148 -> 95; 149 -> 70; 150 -> 30; 151 -> 234
  152 -> 36; 153 -> 16; 154 -> 198; 155 -> 177; 156 -> 163; 157 -> 231; 158 -> 204; 159 -> 105
  160 -> 145; 161 -> 146; 162 -> 219; 163 -> 32; 164 -> 249; 165 -> 153; 166 -> 49; 167 -> 54
  168 -> 93; 169 -> 8; 170 -> 201; 171 -> 68; 172 -> 222; 173 -> 154; 174 -> 103; 175 -> 137
  176 -> 23; 177 -> 197; 178 -> 215; 179 -> 169; 180 -> 184; 181 -> 148; 182 -> 228; 183 -> 113
  184 -> 27; 185 -> 13; 186 -> 114; 187 -> 50; 188 -> 214; 189 -> 60; 190 -> 181; 191 -> 40
  192 -> 207; 193 -> 85; 194 -> 143; 195 -> 126; 196 -> 165; 197 -> 186; 198 -> 225; 199 -> 136
  200 -> 39; 201 -> 223; 202 -> 123; 203 -> 76; 204 -> 115; 205 -> 155; 206 -> 64; 207 -> 255
  208 -> 112; 209 -> 200; 210 -> 226; 211 -> 56; 212 -> 171; 213 -> 196; 214 -> 246; 215 -> 99
  216 -> 46; 217 -> 217; 218 -> 178; 219 -> 73; 220 -> 117; 221 -> 101; 222 -> 187; 223 -> 38
  224 -> 121; 225 -> 161; 226 -> 182; 227 -> 125; 228 -> 253; 229 -> 35; 230 -> 44; 231 -> 28
  232 -> 128; 233 -> 52; 234 -> 100; 235 -> 164; 236 -> 175; 237 -> 48; 238 -> 160; 239 -> 9
  240 -> 149; 241 -> 92; 242 -> 67; 243 -> 22; 244 -> 230; 245 -> 0; 246 -> 190; 247 -> 45
  248 -> 104; 249 -> 110; 250 -> 111; 251 -> 252; 252 -> 189; 253 -> 229; 254 -> 199
  else -> 150
}
