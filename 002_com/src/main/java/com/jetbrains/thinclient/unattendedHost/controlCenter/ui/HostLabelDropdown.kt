/*
 * Renders a clickable toolbar-style widget that shows a console icon, a status label and a host
 * label, all driven by an action Presentation. The constructor copies text, icon and status from
 * the presentation, and a property listener keeps the labels in step with later changes. Mouse
 * events on the panel set the rollover and pressed flags; so do events on its children when place
 * matches one decoded value. getPopState turns those flags into a state that selects the painted
 * background, and a left-button release over the widget runs the action. The companion decodes the
 * literal strings used as property names, for the place check and as the theme color key.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.Icon
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * Implements ActionButtonComponent so getPopState reports NORMAL, POPPED, PUSHED or SELECTED the
 * way a toolbar button does; this panel's own background painting is chosen from that value.
 */
internal class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation
) : JPanel(),
    ActionButtonComponent
{
    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
    // The text lives only in hostLabel; reads and writes here go straight through to that label.
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    // Each child label passes its mouse events to fixHoveringOnMainToolbar after its own handling.
    // In the place checked there, the panel's rollover and press state then also reacts to pointer
    // activity over the child.
    private val iconLabel = object : JBLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel = object : JBLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }

    // platform type: may still be null while the JPanel constructor calls updateUI()
    private val look = ActionButtonLook.SYSTEM_LOOK
    // Tracks whether hostLabel is currently added. updateShowState keeps it in step with the child
    // list, and backgroundColor drops the hover and press fill while it is false.
    private var _shouldShow: Boolean = true

    init {
        // Lays the children out left to right, in the order they are added at the end of init.
        layout = javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS)
        isOpaque = false

        border = BorderFactory.createEmptyBorder()
        // In the new UI the empty border is replaced by a 3 pixel top inset.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }

        background = JBColor.PanelBackground
        // Focus is taken only while a screen reader is active, and the SELECTED pop state depends
        // on this panel being the focus owner.
        isFocusable = ScreenReader.isActive()

        // Enabling mouse events makes AWT call processMouseEvent on this panel even when no mouse
        // listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // With no presentation text, the host label starts empty.
        if (presentation.getText() != null) {
            text = presentation.getText()
        }
        iconLabel.icon = presentation.icon
        // The status is stored as a StatusLabelUpdate pair of kind and text; without it the status
        // label keeps its initial state.
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, statusLabelText) ->
            statusLabel.updateStatus(kind, statusLabelText)
        }

        // Each branch compares the property name with a key: three keys are decoded from the
        // string table and one comes from STATUS_KEY. A new value of the wrong type makes the
        // listener return for that event without touching the label. The tooltip branch is the
        // exception: a null or non-String value clears the tooltip.
        presentation.addPropertyChangeListener {
            if (it.propertyName == decrypt(1339404330 + 60045, 1339535400 - 59801, 103086465577541L.toInt())) {
                text = it.newValue as? String ?: return@addPropertyChangeListener
            }
            if (it.propertyName == decrypt(1339404330 + 60044, 1339535400 - 51128, 103086465577541L.toInt())) {
                tooltipText = it.newValue as? String
            }
            if (it.propertyName == decrypt(1339404330 + 60043, -1339535400 + 59222, 103086465577541L.toInt())) {
                iconLabel.icon = it.newValue as? Icon ?: return@addPropertyChangeListener
            }
            if (it.propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString()) {
                val (kind, statusLabelText) = it.newValue as? StatusLabelUpdate ?: return@addPropertyChangeListener
                statusLabel.updateStatus(kind, statusLabelText)
            }
        }

        // Before any mouse activity the pop state is NORMAL, so this takes the named theme color
        // from backgroundColor's else branch.
        background = backgroundColor
        // Children go in as icon, status, host. updateShowState relies on hostLabel being last,
        // since re-adding it appends at the end.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    // Replays a child's mouse event on this panel only when place equals one decoded string; in
    // any other place the child handles the event alone.
    @Suppress("SpellCheckingInspection")
    internal fun fixHoveringOnMainToolbar(mouseEvent: MouseEvent) {
        if (place == decrypt(-139982760 - 44777, -139982760 - 65316, 14929446351255L.toInt())) {
            this.processMouseEvent(mouseEvent)
        }
    }

    // Adds or removes hostLabel only on an actual change of state, so repeated calls with the same
    // value never remove a missing child or add it twice. Example: the calls true, false, false,
    // true remove it once and add it once, putting it back after statusLabel.
    fun updateShowState(shouldShow: Boolean) {
        if (!shouldShow) {
            if (_shouldShow) {
                remove(hostLabel)
            }
        }
        else {
            if (!_shouldShow) {
                add(hostLabel)
            }
        }

        _shouldShow = shouldShow
    }

    // The new UI paints its own rounded fill; the old UI leaves background painting to the system
    // button look.
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        }
        else {
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In the NORMAL state nothing is painted, and since the panel is not opaque the parent
        // shows through.
        if (getPopState() == ActionButtonComponent.NORMAL) return
        val rect = Rectangle(size)
        // A null color also skips painting; backgroundColor returns null for hover or press while
        // the host label is hidden.
        val color = backgroundColor ?: return

        // Drawing on a copy keeps the rendering hints and color out of the caller's Graphics. The
        // finally block disposes the copy even if fill throws.
        var g2d = g.create() as Graphics2D

        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            // The same theme hover arc is used for both the corner width and the corner height.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

            g2d.color = color
            g2d.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
        }
        finally {
            g2d.dispose()
        }
    }

    // Under the old UI the panel's own UI delegate is not refreshed; only the shared look is.
    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        }
        else {
            look?.updateUI()
        }
    }

    // With IDE help tooltips on, any previous tooltip is disposed before a new one is installed,
    // so updates never stack, and a null or empty description leaves none. Otherwise the plain
    // Swing tooltip text is set, and null removes it.
    private fun updateToolTipText(description: @Nls String?) {
        if (UISettings.isIdeHelpTooltipEnabled()) {
            HelpTooltip.dispose(this)
            if (!description.isNullOrEmpty()) {
                HelpTooltip().setDescription(description).installOn(this)
            }
        }
        else {
            toolTipText = description
        }
    }

    // Presses with Meta held, or with any button other than the left, are ignored by
    // processMouseEvent. In AWT, isMetaDown is also true for right-button events.
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        return e.isMetaDown || e.button != MouseEvent.BUTTON1
    }

    // Builds the event from this panel's data context, with the toolbar UI kind and the raw mouse
    // event. A disabled panel returns before the action runs.
    private fun performAction(e: MouseEvent) {
        val context = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(
          context, presentation, place, ActionUiKind.TOOLBAR, e
        )
        if (!isEnabled()) {
            return
        }

        // performWithActionCallbacks wraps actionPerformed in the action manager's callbacks. A
        // click is recorded for usage statistics only if the action actually ran and the input was
        // a mouse event.
        val result = (event.actionManager as ActionManagerEx)
            .performWithActionCallbacks(action, event) { actionPerformed(event) }
        if(result.isPerformed && event.inputEvent is MouseEvent){
           ToolbarClicksCollector.record(
                action,
                place,
                e,
                event.dataContext
            )
        }
        // Afterwards the enclosing toolbar, if one is found, updates its actions asynchronously so
        // their presentations can reflect the action's effect.
        ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
    }

    // Hides any help tooltip on this panel and then runs the action; performAction calls this
    // inside the action callbacks.
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    // Rollover follows enter and exit events. Mouse-down is set by an accepted left press and
    // cleared by an accepted left release. Together with isEnabled, these two flags decide
    // getPopState.
    private var myRollover = false
    private var myMouseDown = false

    @Suppress("HardCodedStringLiteral")
    override fun processMouseEvent(e: MouseEvent) {
        // Super runs first so registered mouse listeners see the event; if one consumes it,
        // handling here stops.
        super.processMouseEvent(e)

        if (e.isConsumed) {
            return
        }

        val skipPress = checkSkipPressForEvent(e)

        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                // A skipped or disabled press leaves the mouse-down flag and the painted state
                // unchanged.
                if (skipPress || !isEnabled)
                    return
                myMouseDown = true
                repaint()
            }
            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress || !isEnabled)
                    return
                myMouseDown = false

                // The action runs only if the release happens while the pointer is still over the
                // panel, so pressing and then leaving before the release cancels the click.
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }

            // Enter and exit are tracked even while the panel is disabled; getPopState ignores
            // rollover until it is enabled.
            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }
            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }
        }

    }

    // The width comes from the layout of the children; the height is always the toolbar's default
    // minimum button height, whatever the labels need.
    override fun getPreferredSize(): Dimension {
      return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    // The checks run in order. Rollover plus mouse-down gives PUSHED and rollover alone gives
    // POPPED, both only when enabled; otherwise focus gives SELECTED, else NORMAL. Example: a
    // disabled panel that has rollover and focus yields SELECTED.
    override fun getPopState(): Int {
        return if (myRollover && myMouseDown && isEnabled) {
            ActionButtonComponent.PUSHED
        }
        else if (myRollover && isEnabled) {
            ActionButtonComponent.POPPED
        }
        else if (isFocusOwner) {
            ActionButtonComponent.SELECTED
        }
        else {
            ActionButtonComponent.NORMAL
        }
    }

    // Hover and press use the header background for that state, or null while the host label is
    // hidden. SELECTED and NORMAL use a named theme color whose key is decoded from the table,
    // falling back to the foreground color.
    private val backgroundColor: Color?
        get() = when (getPopState()) {
            ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
                if (_shouldShow) getHeaderBackgroundColor(this, getPopState()) else null
            }
            else -> JBColor.namedColor(decrypt(1431153330 + 49480, 1431153330 + 23556, 119183911256847L.toInt()), JBColor.foreground())
        }

    companion object {
        /**
         * Filled once in the companion init; decrypt reads entries from it by index.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache for decrypt: each slot is filled on its first request and returned unchanged after
         * that.
         */
        private val decryptedStrings = arrayOfNulls<String>(15)

        // Unpacks the encrypted string table: two blocks of length-prefixed entries, each XOR-masked.
        init {
            // Holds up to 15 entries; count is the next free slot.
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var entryLength = 6
            // Starting at -1, the increment at the top of the loop makes the first entry begin at
            // 0 with the preset length. Each later entry begins one past the length character read
            // at the end of the previous pass. Example: a length of 6 spans 0 to 5, the next
            // length is read at 6, and that entry starts at 7.
            var offset = -1
            var xorKey = 71
            var secondBlock = false
            while (true) {
                offset++
                val chars = packed.substring(offset, offset + entryLength).toCharArray()
                var j = 0
                do {
                    // Each character is XORed with the block key combined with one of seven values
                    // chosen by its position modulo 7, so the eighth character reuses the first
                    // value.
                    val pattern = when (j % 7) {
                        0 -> 117
                        1 -> 55
                        2 -> 99
                        3 -> 105
                        4 -> 19
                        5 -> 72
                        else -> 114
                    }
                    chars[j] = (chars[j].code xor (xorKey xor pattern)).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                offset += entryLength
                // If characters remain, the one at offset is the next entry's length, and the loop
                // continues in the same block.
                if (offset < packedLength) {
                    entryLength = packed[offset].code
                    continue
                }
                // When the first block ends, the second block's settings are loaded once; the end
                // of the second block stops the loop.
                if (secondBlock) {
                    break
                }
                packed = ""
                packedLength = packed.length
                entryLength = 11
                offset = -1
                xorKey = 96
                secondBlock = true
            }
            encryptedStrings = strings
        }

        // Decodes an entry of the encrypted string table and caches the result.
        private fun decrypt(id: Int, mask: Int, methodKey: Int): String {
            // Only the low 16 bits of the mixed id survive, and the result must be a slot below 15
            // or the array access throws. Example: a mixed value of 0x00010003 gives index 3.
            val index = (id xor methodKey xor 0xffffe8fe.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the entry's first character picks a shift from a 256-way table;
                // the same shift is then subtracted from both starting keys.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 2
                    1 -> 184
                    2 -> 14
                    3 -> 63
                    4 -> 167
                    5 -> 245
                    6 -> 27
                    7 -> 234
                    8 -> 101
                    9 -> 223
                    10 -> 159
                    11 -> 1
                    12 -> 23
                    13 -> 187
                    14 -> 17
                    15 -> 83
                    16 -> 213
                    17 -> 145
                    18 -> 84
                    19 -> 252
                    20 -> 114
                    21 -> 173
                    22 -> 55
                    23 -> 182
                    24 -> 127
                    25 -> 132
                    26 -> 128
                    27 -> 34
                    28 -> 24
                    29 -> 217
                    30 -> 94
                    31 -> 74
                    32 -> 198
                    33 -> 133
                    34 -> 247
                    35 -> 18
                    36 -> 136
                    37 -> 106
                    38 -> 15
                    39 -> 218
                    40 -> 98
                    41 -> 22
                    42 -> 131
                    43 -> 39
                    44 -> 47
                    45 -> 117
                    46 -> 70
                    47 -> 54
                    48 -> 164
                    49 -> 203
                    50 -> 35
                    51 -> 25
                    52 -> 142
                    53 -> 214
                    54 -> 189
                    55 -> 170
                    56 -> 123
                    57 -> 202
                    58 -> 195
                    59 -> 193
                    60 -> 126
                    61 -> 65
                    62 -> 178
                    63 -> 230
                    64 -> 93
                    65 -> 207
                    66 -> 41
                    67 -> 191
                    68 -> 53
                    69 -> 122
                    70 -> 58
                    71 -> 91
                    72 -> 194
                    73 -> 37
                    74 -> 103
                    75 -> 89
                    76 -> 5
                    77 -> 107
                    78 -> 9
                    79 -> 219
                    80 -> 168
                    81 -> 244
                    82 -> 166
                    83 -> 188
                    84 -> 241
                    85 -> 135
                    86 -> 105
                    87 -> 224
                    88 -> 66
                    89 -> 155
                    90 -> 42
                    91 -> 100
                    92 -> 160
                    93 -> 121
                    94 -> 104
                    95 -> 139
                    96 -> 118
                    97 -> 90
                    98 -> 229
                    99 -> 80
                    100 -> 50
                    101 -> 156
                    102 -> 11
                    103 -> 200
                    104 -> 88
                    105 -> 29
                    106 -> 33
                    107 -> 31
                    108 -> 12
                    109 -> 141
                    110 -> 204
                    111 -> 210
                    112 -> 38
                    113 -> 231
                    114 -> 16
                    115 -> 151
                    116 -> 75
                    117 -> 163
                    118 -> 186
                    119 -> 215
                    120 -> 137
                    121 -> 112
                    122 -> 81
                    123 -> 251
                    124 -> 165
                    125 -> 242
                    126 -> 130
                    127 -> 95
                    128 -> 56
                    129 -> 51
                    130 -> 190
                    131 -> 20
                    132 -> 119
                    133 -> 222
                    134 -> 79
                    135 -> 220
                    136 -> 68
                    137 -> 253
                    138 -> 240
                    139 -> 154
                    140 -> 162
                    141 -> 172
                    142 -> 208
                    143 -> 82
                    144 -> 78
                    145 -> 199
                    146 -> 52
                    147 -> 239
                    148 -> 192
                    149 -> 206
                    150 -> 102
                    151 -> 143
                    152 -> 10
                    153 -> 138
                    154 -> 45
                    155 -> 238
                    156 -> 111
                    157 -> 115
                    158 -> 67
                    159 -> 140
                    160 -> 161
                    161 -> 146
                    162 -> 87
                    163 -> 243
                    164 -> 124
                    165 -> 177
                    166 -> 233
                    167 -> 246
                    168 -> 152
                    169 -> 237
                    170 -> 248
                    171 -> 228
                    172 -> 109
                    173 -> 176
                    174 -> 99
                    175 -> 185
                    176 -> 235
                    177 -> 96
                    178 -> 201
                    179 -> 44
                    180 -> 28
                    181 -> 205
                    182 -> 57
                    183 -> 32
                    184 -> 174
                    185 -> 0
                    186 -> 4
                    187 -> 30
                    188 -> 120
                    189 -> 116
                    190 -> 97
                    191 -> 169
                    192 -> 226
                    193 -> 73
                    194 -> 40
                    195 -> 46
                    196 -> 59
                    197 -> 221
                    198 -> 236
                    199 -> 227
                    200 -> 69
                    201 -> 60
                    202 -> 36
                    203 -> 249
                    204 -> 211
                    205 -> 113
                    206 -> 180
                    207 -> 134
                    208 -> 77
                    209 -> 8
                    210 -> 175
                    211 -> 49
                    212 -> 148
                    213 -> 64
                    214 -> 62
                    215 -> 149
                    216 -> 76
                    217 -> 26
                    218 -> 209
                    219 -> 212
                    220 -> 13
                    221 -> 48
                    222 -> 255
                    223 -> 147
                    224 -> 196
                    225 -> 61
                    226 -> 85
                    227 -> 108
                    228 -> 250
                    229 -> 254
                    230 -> 153
                    231 -> 19
                    232 -> 6
                    233 -> 181
                    234 -> 197
                    235 -> 125
                    236 -> 183
                    237 -> 171
                    238 -> 92
                    239 -> 144
                    240 -> 7
                    241 -> 21
                    242 -> 158
                    243 -> 43
                    244 -> 72
                    245 -> 179
                    246 -> 110
                    247 -> 225
                    248 -> 71
                    249 -> 216
                    250 -> 129
                    251 -> 3
                    252 -> 157
                    253 -> 86
                    254 -> 232
                    else -> 150
                }
                // The starting keys are the low byte of mask xor methodKey for even positions and
                // the next byte for odd ones, each reduced by the shift modulo 256. Example: mixed
                // 0x1234 with shift 0x40 gives an even key of 0x34 minus 0x40, which is -12
                // wrapped to 244, and an odd key of 0x12 minus 0x40, wrapped to 210.
                val mixed = mask xor methodKey
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                // Even and odd positions keep separate running keys. After each character is
                // decoded, its key is rotated right by 3 bits within a byte and XORed with that
                // decoded character, so every output depends on all earlier characters of the same
                // parity. Example: key 9 rotates to 33 before the XOR.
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
                // The decoded string is interned and cached, so later calls for the same index
                // return the same String without decoding again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
