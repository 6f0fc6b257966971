/*
 * Implements the platform Balloon interface for a client session by converting the balloon's Swing
 * content into a protocol model and publishing it in the session's shared balloon map, not by
 * painting it locally. show builds a BeBehaviorControl from settings.content and attaches a
 * position context taken from the tracker's component: editor text, editor gutter, or a generic
 * point. It then subscribes to hide-with-result, click and map-removal signals and inserts the
 * model under a per-instance id. Every close path funnels into hideAndDispose, which terminates
 * the nested lifetime, notifies popup listeners, removes the map entry and disposes the instance.
 * Trace messages come from a string table that the companion object decodes on first use.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JLayeredPane

class RdBalloon(
  private val session: ClientAppSession,
  private val settings: RdBalloonSettings,
) : Balloon {

  /**
   * Map shared by all balloons of the session; each instance owns only the entry under its own
   * balloonRdMapId.
   */
  private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  /**
   * Child of the model host's lifetime, terminated only in hideAndDispose; the converted content
   * and every advise subscription in show are bound to it, and isDisposed and wasFadedOut read its
   * state.
   */
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime
  /**
   * Taken from the companion's shared counter, so ids start at 1 and differ between instances in
   * the process.
   */
  private val balloonRdMapId = idCounter.incrementAndGet()
  /**
   * Assigned in show after the context is filled; stays null before show, which makes both
   * revalidate overloads no-ops until then.
   */
  private var balloonBeModel: BeBalloon? = null
  /**
   * A copy-on-write set ignores duplicate listeners and lets a listener add another during the
   * fire loops without a ConcurrentModificationException.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()
  private var myOnClickListener: ActionListener? = null
  /**
   * Set in show after the early-return checks pass and cleared in hideAndDispose; a second show
   * while it is true returns at once.
   */
  private var isShown: Boolean = false
  private var showingContainer: ShowingContainer? = null

  /**
   * Wraps the point in a static tracker so every show overload ends in the tracker-based show.
   */
  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    show(PositionTracker.Static(target), preferredPosition)
  }

  /**
   * A null pane throws a NullPointerException; the balloon is anchored at the pane's top-left
   * corner, above it.
   */
  override fun show(pane: JLayeredPane?) {
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
  }

  /**
   * Anchors at the component's centre using integer division, e.g. a 201x100 component gives the
   * point (100, 50).
   */
  override fun showInCenterOf(component: JComponent?) {
    val bounds = component!!.size
    show(RelativePoint(component, Point(bounds.width / 2, bounds.height / 2)), Balloon.Position.above)
  }

  /**
   * The checks below return without firing listeners or setting isShown when the content is marked
   * as a fake balloon or a notification balloon, when already shown, or when the tracker's
   * component exists but is invisible. A null tracker or component passes, because null == false
   * is false.
   */
  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    logger.trace(decryptString(1952156580 + 5788, -1952156580 - 16831, 124066768113088L.toInt()))
    val region = settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON)
    if (region != null) {
      logger.trace(decryptString(1952156580 + 5789, 1952156580 + 9826, 124066768113088L.toInt()))
      return
    }
    if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
      logger.trace(decryptString(1952156580 + 5794, 1952156580 + 26882, 124066768113088L.toInt()))
      return
    }
    if (isShown) {
      logger.trace(decryptString(1952156580 + 5795, 1952156580 + 24332, 124066768113088L.toInt()))
      return
    }
    if (tracker?.component?.isVisible == false) {
      logger.trace(decryptString(1952156580 + 5792, 1952156580 + 23462, 124066768113088L.toInt()))
      return
    }

    // beforeShown listeners run only once all early-return checks have passed, and before any
    // state changes.
    fireBeforeShown()
    isShown = true
    // The project is null when the tracker or its component is null, and that null is passed on to
    // ShowingContainer.getInstance.
    val project = tracker?.component?.let {
      DataManager.getInstance().getDataContext(it).getProject()
    }
    this.showingContainer = ShowingContainer.getInstance(project)
    // Registers the content with the showing container; the matching remove happens in
    // hideAndDispose.
    showingContainer?.add(settings.content)
    val component = settings.content
    // The content is converted in the popup conversion context and tied to this balloon's
    // lifetime, so terminating the lifetime ends that conversion too.
    val control = BeBehaviorControl(
      component.toBeModel(TrackOptions(session, conversionContext = BeConversionContext.POPUP), lifetime)
    )

    val beBalloon = BeBalloon(control, settings.toBeModel())
    // Fills the context on the model before the model is published in the map further down.
    enrichContext(beBalloon, tracker, preferredPosition)
    balloonBeModel = beBalloon

    // A client-side hide closes the balloon with the reported result as the isOk value.
    beBalloon.hideWithResult.advise(lifetime) { result ->
      if (logger.isTraceEnabled) logger.trace(decryptString(-335145990 - 17907, 335145990 + 31436, 49628682264978L.toInt()) + result)
      hideAndDispose(result)
    }
    // Forwards clicks to the listener given to setOnClickListener, with this balloon as the event
    // source; with no listener the click is dropped.
    beBalloon.click.advise(lifetime) { myOnClickListener?.actionPerformed(ActionEvent(this, ActionEvent.ACTION_PERFORMED, null)) }
    // The callback sees adds and removes for every key in the shared map, not just this balloon's;
    // only removal of this instance's own key closes it, with isOk false, and anything else is
    // only traced.
    beBalloons.adviseAddRemove(lifetime) { addRemove, key, _ ->
      if (logger.isTraceEnabled) logger.trace(decryptString(-1020308420, 1020316201, 14324736244644L.toInt()) + addRemove +
                                              decryptString(-1020308419, 1020318953, 14324736244644L.toInt()) + key)
      if (key == balloonRdMapId && addRemove == AddRemove.Remove) {
        if (logger.isTraceEnabled) logger.trace(decryptString(-1020308422, -1020322701, 14324736244644L.toInt()) + key)
        hideAndDispose(false)
      }
      else {
        logger.trace(decryptString(-1020308421, -1020298826, 14324736244644L.toInt()))
      }
    }

    if (logger.isTraceEnabled) logger.trace(decryptString(1952156580 + 5798, 1952156580 + 3573, 124066768113088L.toInt()) + balloonRdMapId +
                                            decryptString(1952156580 + 5799, -1952156580 - 21685, 124066768113088L.toInt()))
    // Inserting the model comes after all subscriptions are in place, so a removal or hide coming
    // back from the map is already observed.
    beBalloons[balloonRdMapId] = beBalloon
    // Asks the client side to lay out the newly published balloon.
    beBalloon.updateLayout.fire(Unit)
    // Notifies BalloonListener subscribers on the application message bus only after the model is
    // in the map.
    balloonListener.balloonShown(this)
  }

  /**
   * The publisher is looked up again on every access rather than stored.
   */
  private val balloonListener: BalloonListener
    get() = ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)

  /**
   * Leaves the context unset when the tracker is null or recalculateLocation returns null. For a
   * static tracker the component comes from the recalculated point, otherwise from the tracker
   * itself.
   */
  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {

    val point = tracker?.recalculateLocation(this) ?: return
    val position = BeUtil.toBePosition(preferredPosition)
    val component = if (tracker is PositionTracker.Static<*>) point.originalComponent else tracker.component

    // For the editor text component the generic provider is asked first, and an editor context it
    // returns is used as is; otherwise the context is built from the editor's id, and nothing is
    // set when the editor has no id for this session.
    if (component is EditorComponentImpl) {
      val pointContext = BeBackendContextProvider.getPointContext(session, point, null)
      if (pointContext is BePopupPositionEditorContext) {
        beBalloon.context.set(pointContext)
        return
      }

      val editor = component.editor
      val editorId = BackendEditorHost.textControlIdForSession(editor, session) ?: return

      // When ANCHOR_POPUP_POSITION is set on the editor, that visual position is converted to a
      // logical line, column and lean and sent as an anchor; without it only the editor id and
      // preferred position are sent.
      val offset = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
      val context = if (offset != null) {
        val logicalPos = editor.visualToLogicalPosition(offset)
        BePopupPositionEditorAnchorContext(
          BeEditorAnchor(logicalPos.line, logicalPos.column, logicalPos.leansForward),
          editorId, position)
      }
      else {
        BePopupPositionEditorContext(editorId, position)
      }

      beBalloon.context.set(context)
      return
    }
    else if (component is EditorGutterComponentEx) {
      // Gutters of editors that are not EditorImpl get no context. For others the point is mapped
      // to a logical position and only its line is sent; the column is dropped.
      val editor = component.editor as? EditorImpl ?: return
      val editorId = BackendEditorHost.textControlIdForSession(editor, session) ?: return
      val offset = editor.xyToLogicalPosition(point.originalPoint)
      val context = BePopupPositionEditorGutterContext(
        offset.line, textControlId = editorId, position = position)
      beBalloon.context.set(context)
      return
    }
    // Any other component gets the generic point context with the preferred position; a null
    // result leaves the context unset.
    BeBackendContextProvider.getPointContext(session, point, position = position)
      ?.let {
        beBalloon.context.set(it)
      }
  }

  /**
   * Size is reported as empty, and setBounds and setAnimationEnabled do nothing; layout is
   * requested from the client through updateLayout instead.
   */
  override fun getPreferredSize(): Dimension = Dimension()

  override fun setBounds(bounds: Rectangle?) {

  }

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }


  /**
   * Each listener receives its own new event object.
   */
  private fun fireBeforeShown() {
    for (eachListener in myPopupListeners) {
      eachListener.beforeShown(LightweightWindowEvent(this))
    }
  }

  private fun fireOnClosed(isOk: Boolean) {
    for (eachListener in myPopupListeners) {
      eachListener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  /**
   * Closing without an argument counts as not OK.
   */
  override fun hide() {
    logger.trace(decryptString(-1283403148, -1283402997, 97393961811451L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    logger.trace(decryptString(-1181883809, 1181897330, 42895020264915L.toInt()) + ok +
                 decryptString(-1181883810, 1181877099, 42895020264915L.toInt()))
    hideAndDispose(ok)
  }

  /**
   * Returns at once once the lifetime is dead, so repeated calls are harmless. This matters
   * because Disposer.dispose(this) at the end calls dispose(), which re-enters here and stops at
   * that check.
   */
  private fun hideAndDispose(isOk: Boolean) {
    logger.trace(decryptString(1905888870 + 9782, 1905888870 + 11828, 15451386436366L.toInt()) + isOk)
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decryptString(1905888870 + 9783, -1905888870 - 20803, 15451386436366L.toInt()))
      return
    }

    logger.trace(decryptString(1905888870 + 9784, 1905888870 + 12595, 15451386436366L.toInt()))
    isShown = false
    showingContainer?.remove(settings.content)
    logger.trace(decryptString(1905888870 + 9785, 1905888870 - 3597, 15451386436366L.toInt()))
    // Terminating before the map removal below cancels the add/remove subscription, so removing
    // this balloon's own key does not call back into this method.
    lifetimeDefinition.terminate()
    fireOnClosed(isOk)
    logger.trace(decryptString(1905888870 + 9778, 1905888870 + 5442, 15451386436366L.toInt()) + balloonRdMapId +
                 decryptString(1905888870 + 9779, 1905888870 + 15232, 15451386436366L.toInt()))
    beBalloons.remove(balloonRdMapId)
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {

  }

  /**
   * True only between a successful show and the next hide.
   */
  override fun wasFadedIn(): Boolean {
    return isShown
  }

  /**
   * Both this and isDisposed follow the lifetime, which is alive from construction, so they stay
   * false until hideAndDispose runs, whether or not the balloon was ever shown.
   */
  override fun wasFadedOut(): Boolean {
    return lifetime.isNotAlive
  }

  override fun isDisposed(): Boolean {
    return !lifetime.isAlive
  }

  /**
   * Delegates the title to the settings object.
   */
  override fun setTitle(title: String?) {
    settings.setTitle(title)
  }

  override fun dispose() {
    hideAndDispose(false)
  }

  /**
   * Both revalidate overloads only ask the client to lay out again; the tracker argument is
   * ignored.
   */
  override fun revalidate() {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  override fun revalidate(tracker: PositionTracker<Balloon>) {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  /**
   * Replaces any earlier listener; passing null turns click forwarding off.
   */
  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }

  companion object {

    /**
     * Filled once when the class is initialised; decryptedStrings is a lazily filled cache with
     * the same 31 slots.
     */
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    private val decryptedStrings = arrayOfNulls<String>(31)
    private val logger = Logger.getInstance(RdBalloon::class.java)
    /**
     * Shared by all instances to hand out balloonRdMapId values.
     */
    private val idCounter = AtomicInteger()

    // Splits the length-prefixed string table into its pieces and unmasks each of them.
    private fun loadEncryptedStrings(): Array<String?> {
      val result = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var length = data.length
      var chunk = 7
      var pieceKey = 17
      var secondPart = false
      var pos = -1
      // Each pass copies one piece of the current length, and the character right after it gives
      // the next piece's length. When the first data string runs out, the loop switches to the
      // second with a starting length of 28 and key 118, and it stops when that one runs out.
      while (true) {
        pos++
        result[count++] = unmaskPiece(data.substring(pos, pos + chunk), pieceKey)
        pos += chunk
        if (pos < length) {
          chunk = data[pos].code
        }
        else if (!secondPart) {
          data = ""
          length = data.length
          chunk = 28
          pieceKey = 118
          secondPart = true
          pos = -1
        }
        else {
          break
        }
      }
      return result
    }

    /**
     * Each character is XORed with pieceKey XOR a mask chosen by its position modulo 7, so the
     * seven masks repeat along the piece; the result is interned.
     */
    private fun unmaskPiece(piece: String, pieceKey: Int): String {
      val chars = piece.toCharArray()
      var i = 0
      do {
        val mask = when (i % 7) {
          0 -> 9
          1 -> 26
          2 -> 31
          3 -> 24
          4 -> 44
          5 -> 84
          else -> 7
        }
        chars[i] = (chars[i].code xor (pieceKey xor mask)).toChar()
        i++
      }
      while (i < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches it.
    private fun decryptString(first: Int, second: Int, key: Int): String {
      // The table index is the low 16 bits of first XOR key XOR the constant; second and key only
      // feed the per-parity starting keys below.
      val index = (first xor key xor 0xffffef82.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The seed is looked up from the low byte of the piece's first character.
        val seed = when (chars[0].code and 0xff) {
          0 -> 74
          1 -> 175
          2 -> 7
          3 -> 160
          4 -> 16
          5 -> 82
          6 -> 55
          7 -> 81
          8 -> 250
          9 -> 43
          10 -> 26
          11 -> 5
          12 -> 57
          13 -> 236
          14 -> 71
          15 -> 105
          16 -> 68
          17 -> 115
          18 -> 230
          19 -> 137
          20 -> 255
          21 -> 56
          22 -> 94
          23 -> 60
          24 -> 69
          25 -> 248
          26 -> 15
          27 -> 53
          28 -> 223
          29 -> 48
          30 -> 241
          31 -> 169
          32 -> 198
          33 -> 234
          34 -> 231
          35 -> 109
          36 -> 191
          37 -> 91
          38 -> 9
          39 -> 196
          40 -> 193
          41 -> 224
          42 -> 171
          43 -> 170
          44 -> 143
          45 -> 52
          46 -> 80
          47 -> 19
          48 -> 139
          49 -> 166
          50 -> 47
          51 -> 159
          52 -> 158
          53 -> 112
          54 -> 95
          55 -> 194
          56 -> 165
          57 -> 78
          58 -> 6
          59 -> 121
          60 -> 11
          61 -> 128
          62 -> 27
          63 -> 117
          64 -> 178
          65 -> 23
          66 -> 216
          67 -> 49
          68 -> 201
          69 -> 106
          70 -> 136
          71 -> 111
          72 -> 124
          73 -> 20
          74 -> 50
          75 -> 179
          76 -> 134
          77 -> 107
          78 -> 243
          79 -> 104
          80 -> 199
          81 -> 239
          82 -> 153
          83 -> 32
          84 -> 141
          85 -> 76
          86 -> 88
          87 -> 172
          88 -> 229
          89 -> 204
          90 -> 36
          91 -> 44
          92 -> 253
          93 -> 99
          94 -> 177
          95 -> 17
          96 -> 181
          97 -> 63
          98 -> 185
          99 -> 110
          100 -> 225
          101 -> 211
          102 -> 108
          103 -> 4
          104 -> 126
          105 -> 93
          106 -> 150
          107 -> 61
          108 -> 103
          109 -> 247
          110 -> 96
          111 -> 29
          112 -> 232
          113 -> 67
          114 -> 173
          115 -> 180
          116 -> 219
          117 -> 205
          118 -> 100
          119 -> 149
          120 -> 190
          121 -> 122
          122 -> 127
          123 -> 202
          124 -> 18
          125 -> 98
          126 -> 163
          127 -> 62
          128 -> 10
          129 -> 140
          130 -> 228
          131 -> 217
          132 -> 146
          133 -> 97
          134 -> 70
          135 -> 147
          136 -> 242
          137 -> 24
          138 -> 164
          139 -> 72
          140 -> 59
          141 -> 254
          142 -> 41
          143 -> 101
          144 -> 249
          145 -> 218
          146 -> 123
          147 -> 167
          148 -> 73
          149 -> 87
          150 -> 221
          151 -> 182
          152 -> 131
          153 -> 186
          154 -> 188
          155 -> 40
          156 -> 89
          157 -> 176
          158 -> 0
          159 -> 212
          160 -> 233
          161 -> 203
          162 -> 51
          163 -> 12
          164 -> 34
          165 -> 21
          166 -> 244
          167 -> 174
          168 -> 148
          169 -> 200
          170 -> 133
          171 -> 114
          172 -> 116
          173 -> 35
          174 -> 30
          175 -> 13
          176 -> 38
          177 -> 86
          178 -> 46
          179 -> 22
          180 -> 135
          181 -> 142
          182 -> 251
          183 -> 2
          184 -> 1
          185 -> 31
          186 -> 161
          187 -> 183
          188 -> 118
          189 -> 119
          190 -> 252
          191 -> 226
          192 -> 54
          193 -> 125
          194 -> 120
          195 -> 37
          196 -> 144
          197 -> 214
          198 -> 77
          199 -> 145
          200 -> 130
          201 -> 45
          202 -> 129
          203 -> 85
          204 -> 162
          205 -> 83
          206 -> 25
          207 -> 195
          208 -> 197
          209 -> 238
          210 -> 245
          211 -> 84
          212 -> 42
          213 -> 102
          214 -> 168
          215 -> 207
          216 -> 65
          217 -> 92
          218 -> 184
          219 -> 64
          220 -> 8
          221 -> 58
          222 -> 215
          223 -> 33
          224 -> 152
          225 -> 246
          226 -> 227
          227 -> 132
          228 -> 14
          229 -> 151
          230 -> 192
          231 -> 138
          232 -> 210
          233 -> 213
          234 -> 28
          235 -> 155
          236 -> 220
          237 -> 206
          238 -> 156
          239 -> 3
          240 -> 157
          241 -> 235
          242 -> 209
          243 -> 113
          244 -> 187
          245 -> 66
          246 -> 237
          247 -> 79
          248 -> 222
          249 -> 208
          250 -> 240
          251 -> 39
          252 -> 75
          253 -> 154
          254 -> 90
          else -> 189
        }
        // Each starting key is one byte of second XOR key minus the seed, wrapped into 0..255; the
        // even key uses the low byte and the odd key the next byte, e.g. a byte of 10 with a seed
        // of 30 gives -20, which becomes 236.
        val mixed = second xor key
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use two separate running keys. After each character is decoded,
        // its key is rotated right by three bits within a byte and XORed with the decoded
        // character, so every output character changes the next key of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded text is interned and cached, so later calls with the same index skip
        // decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

}
