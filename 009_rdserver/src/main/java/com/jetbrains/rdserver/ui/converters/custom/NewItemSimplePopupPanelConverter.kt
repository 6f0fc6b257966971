/*
 * Turns a NewItemSimplePopupPanel Swing panel into a BeControl model by walking its component tree
 * depth-first, converting each component and taking the first text box and the first tree grid it
 * yields. The number of rows under the grid's fake root picks the result: the text box alone (or a
 * label when there is none), the grid alone, or a vertical grid with both. Enter in the text box
 * and double-click in the grid both fire the panel's applyAction, and up/down keys in the text box
 * move the grid's selection. The companion holds tables and a per-index cache that produce the
 * label's message key on first use.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import javax.swing.JComponent

class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {
    override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
        // Each converted model is flattened together with its own descendants, so text boxes and
        // grids nested inside composite controls are found too.
        val ideaControls = TreeTraverse.descendantsDfs(component as JComponent) { it.components.mapNotNull { child -> child as? JComponent }.asSequence() }.flatMap { comp -> comp.toBeModel(trackOptions, lifetime).descendants() }
        val textBox = ideaControls.filterIsInstance<BeTextBox>().firstOrNull()

        // Set on the original text box before it is wrapped, so every returned shape that contains
        // the text box keeps this style.
        textBox?.validationStyle?.set(ValidationStyle.InnerBorder)

        val treeGrid = ideaControls.filterIsInstance<BeTreeGrid>().firstOrNull()

        val textBoxBehaviorWrapper = textBox?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) {
            component.applyAction.consume(null)
        }

        val treeFakeRootLine = treeGrid?.fakeRoot
        // True when there is no grid, no fake root, or no rows; no list is shown then.
        if (treeFakeRootLine?.children.isNullOrEmpty()) {
            return textBoxBehaviorWrapper ?: label(SplitBackendBundle.message(decryptString(1620608350, -1620621937, 93520238535796L.toInt())))
        }
        // A single row gives nothing to choose between, so the list is dropped here as well.
        if (treeGrid?.fakeRoot?.children?.size == 1) {
            return textBoxBehaviorWrapper ?: label(SplitBackendBundle.message(decryptString(1620608350, -1620621937, 93520238535796L.toInt())))
        }
        // A grid with two or more rows but no text box is returned bare, without double-click or
        // key handling. The !! holds because a null grid already returned above.
        if (textBoxBehaviorWrapper == null) {
            return treeGrid!!
        }
        // Keeps a row that the up/down handlers select scrolled into view.
        treeGrid!!.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)

        // Rows are captured once at conversion, so the handlers below only cycle through lines
        // that existed at that moment.
        val treeGridRows = treeGrid.descendantsOfType(BeTreeGridLine::class.java).toList()
        // Tree grid keystrokes for moving up and down
        val upTreeKeystrokeHandlerWrapper = textBoxBehaviorWrapper.withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) {
            // With no row selected the index is -1 and the key does nothing. Up wraps around: with
            // 3 rows, moving up from row 0 selects row 2.
            val currentIndex = treeGridRows.indexOfFirst { it.isSelected.value }
            if (currentIndex >= 0) {
                treeGridRows[currentIndex].isSelected.value = false

                val newIndex = if (currentIndex == 0) treeGridRows.size - 1 else currentIndex - 1
                treeGridRows[newIndex].isSelected.value = true
            }
        }
        // Down wraps the other way: with 3 rows, moving down from row 2 selects row 0.
        upTreeKeystrokeHandlerWrapper.withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) {
            val currentIndex = treeGridRows.indexOfFirst { it.isSelected.value }
            if (currentIndex >= 0) {
                treeGridRows[currentIndex].isSelected.value = false

                val newIndex = if (currentIndex == treeGridRows.size - 1) 0 else currentIndex + 1
                treeGridRows[newIndex].isSelected.value = true
            }
        }

        // Double-clicking a row applies the current choice, the same as Enter in the text box.
        val listBehaviorWrapper = treeGrid.withDoubleClick(lifetime) {
            component.applyAction.consume(null)
        }

        // The text box sits above the list so typing and navigation share one popup.
        return verticalGrid {
            row { textBoxBehaviorWrapper }
            row { listBehaviorWrapper }
        }
    }

    companion object {
        /**
         * Seven values cycled by character position (i % 7) and XORed with the seed during
         * unpacking.
         */
        private val UNPACK_KEYS = intArrayOf(93, 117, 10, 94, 39, 69, 2)

        /**
         * 256 entries, indexed by the low byte of an entry's first character to pick the shift.
         */
        private val SHIFT_TABLE = intArrayOf(
            90, 194, 41, 48, 100, 143, 33, 38, 239, 32,
            171, 152, 153, 170, 237, 222, 192, 150, 0, 182,
            177, 27, 42, 251, 60, 161, 4, 131, 1, 127,
            180, 164, 31, 36, 211, 11, 63, 88, 254, 197,
            206, 133, 156, 108, 53, 187, 121, 233, 66, 212,
            178, 15, 169, 109, 19, 137, 78, 244, 40, 124,
            155, 228, 82, 55, 168, 3, 185, 64, 149, 117,
            119, 13, 130, 200, 223, 145, 146, 23, 175, 255,
            87, 120, 24, 57, 188, 84, 172, 102, 96, 118,
            229, 184, 81, 106, 98, 195, 112, 230, 101, 144,
            205, 10, 93, 196, 72, 103, 86, 213, 126, 58,
            77, 89, 71, 45, 190, 21, 49, 218, 5, 47,
            235, 129, 94, 141, 232, 68, 136, 165, 85, 16,
            26, 243, 91, 234, 246, 6, 203, 139, 201, 166,
            97, 147, 37, 231, 95, 56, 50, 216, 51, 99,
            12, 92, 75, 125, 44, 17, 70, 110, 7, 123,
            22, 158, 14, 160, 163, 43, 115, 225, 151, 176,
            250, 114, 140, 25, 245, 204, 132, 142, 116, 209,
            247, 238, 62, 34, 179, 138, 154, 35, 199, 76,
            220, 148, 252, 9, 61, 113, 74, 54, 202, 73,
            173, 111, 135, 167, 162, 128, 249, 69, 29, 8,
            83, 224, 219, 241, 67, 240, 30, 181, 65, 242,
            134, 214, 221, 104, 253, 236, 52, 157, 207, 122,
            217, 208, 159, 80, 79, 186, 191, 226, 198, 193,
            20, 183, 174, 227, 46, 189, 2, 215, 28, 210,
            105, 248, 18, 107, 39, 59
        )

        /**
         * Two parallel slots per entry: the packed form and a cache of the decoded form, filled
         * lazily at the same index.
         */
        private val encryptedStrings = arrayOfNulls<String>(11)
        private val decryptedStrings = arrayOfNulls<String>(11)

        // Encrypted string table, unpacked once when the class is loaded
        init {
            // The first call returns the next free index, and the second call starts there so its
            // entries follow without overlap.
            val count = unpackStrings("", 9, 63, encryptedStrings, 0)
            unpackStrings("", 2, 37, encryptedStrings, count)
        }

        /**
         * Reads consecutive segments. The first segment's length is the argument, and each later
         * length is the code of the character right after the previous segment. Returns the index
         * after the last stored entry.
         */
        private fun unpackStrings(data: String, firstLength: Int, seed: Int, target: Array<String?>, startIndex: Int): Int {
            var index = startIndex
            var length = firstLength
            // Starting at -1 makes the increment at the top of the loop land on 0 first, and later
            // skip over each length character.
            var position = -1
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (seed xor UNPACK_KEYS[i % 7])).toChar()
                }
                target[index++] = String(chars).intern()
                position += length
                if (position >= data.length) {
                    return index
                }
                length = data[position].code
            }
        }

        private fun decryptString(id: Int, salt: Int, seed: Int): String {
            val index = (id xor seed xor 0x612e) and 0xffff
            // A cached entry is returned directly, so repeat calls give the same interned
            // instance.
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = salt xor seed
            // Even and odd positions get separate keys from the low and second bytes of salt xor
            // seed, each reduced by the shift and wrapped into 0..255. For example, a byte of 10
            // with a shift of 30 gives -20, then 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The operators apply left to right, so the key is rotated right by 3 within 8
                    // bits and then XORed with the character just decoded. For example, key 1
                    // becomes 32 before that XOR.
                    evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Stored so later lookups of this index skip the decoding loop.
            decryptedStrings[index] = result
            return result
        }
    }
}
