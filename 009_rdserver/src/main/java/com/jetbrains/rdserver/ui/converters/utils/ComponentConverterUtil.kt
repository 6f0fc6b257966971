/*
 * Turns the state of Swing components into Be UI model controls: visibility, enabled and focus
 * flags, tooltips, margins from insets and borders, size constraints, and label text with
 * mnemonics. Each BeControl helper returns either the same control or a styled result, so callers
 * chain them (for example withBorder, then withSizeConstraints) and must keep the returned value.
 * It also sends synthetic left clicks through the IDE event queue and checks whether a component
 * sits in a modal or settings-host window. Some strings used in those checks are built at runtime
 * by decodeString from encodedStrings and shiftTable, and the results are cached in
 * decodedStrings.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder as withBorderStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin as withMarginStyle
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource
import org.jetbrains.annotations.Nls

object ComponentConverterUtil {

    // Lookup table used by decodeString to derive the per-string key offset.
    private val shiftTable = intArrayOf(
        15, 211, 205, 61, 64, 117, 254, 103, 151, 113, 93, 18, 41, 14, 215, 236,
        195, 250, 212, 16, 108, 180, 150, 74, 136, 216, 161, 98, 23, 142, 137, 3,
        28, 153, 124, 39, 72, 232, 86, 224, 71, 92, 110, 173, 49, 126, 213, 181,
        58, 221, 60, 12, 248, 157, 59, 10, 243, 89, 166, 116, 95, 53, 31, 209,
        208, 102, 77, 115, 237, 187, 225, 73, 131, 52, 214, 91, 109, 0, 191, 241,
        79, 133, 33, 255, 40, 160, 202, 245, 121, 6, 235, 229, 196, 68, 140, 85,
        163, 38, 222, 69, 239, 45, 139, 190, 122, 47, 158, 171, 22, 168, 134, 198,
        218, 201, 100, 233, 13, 104, 178, 217, 167, 114, 4, 62, 156, 67, 162, 65,
        84, 152, 143, 7, 96, 219, 149, 146, 165, 183, 220, 148, 179, 112, 130, 174,
        63, 186, 159, 21, 194, 249, 128, 111, 182, 76, 189, 238, 177, 242, 99, 155,
        82, 192, 210, 203, 118, 193, 164, 43, 36, 226, 30, 170, 227, 20, 204, 234,
        185, 231, 37, 125, 48, 120, 132, 147, 123, 247, 240, 5, 94, 253, 24, 223,
        252, 54, 206, 228, 29, 97, 27, 129, 244, 90, 169, 154, 188, 34, 26, 88,
        107, 19, 42, 57, 200, 106, 138, 11, 141, 230, 32, 172, 127, 184, 25, 56,
        1, 2, 105, 8, 66, 35, 81, 176, 135, 246, 9, 50, 55, 83, 197, 199,
        144, 51, 70, 119, 175, 46, 207, 145, 80, 44, 251, 101, 17, 78, 75, 87
    )

    // Encoded string entries, unpacked from two length-prefixed segments.
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(20).also { table ->
        val next = unpackStrings(table, 0, "", 6, 32)
        // The second segment starts at the index returned by the first call, so its entries go
        // into the slots right after the first segment's entries in the 20-slot table.
        unpackStrings(table, next, "", 33, 60)
    }

    /**
     * Uses the same indexes as encodedStrings; a non-null slot lets decodeString return the stored
     * string without computing it again.
     */
    private val decodedStrings = arrayOfNulls<String>(20)

    /**
     * Copies the Swing flags once, at conversion time; a hidden component maps to invisibleState,
     * so callers choose which ControlVisibility it gets.
     */
    fun BeControl.initDefaultProperties(component: JComponent, invisibleState: ControlVisibility = ControlVisibility.Hidden) {
        visible.set(component.getControlVisibility(invisibleState))
        enabled.set(component.isEnabled)
        focusable.set(component.isFocusable)
        tooltip.set(component.toolTipText)
    }

    fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden) = if (isVisible) ControlVisibility.Visible else invisibleState

    /**
     * Both sides must be positive, so a size such as 0x30 counts as empty.
     */
    private fun Dimension.isNotEmpty(): Boolean = width > 0 && height > 0

    fun Insets.isEmpty(): Boolean = left == 0 && top == 0 && right == 0 && bottom == 0

    /**
     * All-zero insets return the same control, so no empty margin style is attached.
     */
    fun BeControl.withMargin(insets: Insets): BeControl {
        if (insets.isEmpty()) return this

        // JBInsets go through BeUtil.descale before becoming margins; plain Insets are passed
        // through unchanged.
        val margins = if (insets is JBInsets)
            BeMarginsBuilder.margin(BeUtil.descale(insets.left),
                                    BeUtil.descale(insets.top),
                                    BeUtil.descale(insets.right),
                                    BeUtil.descale(insets.bottom))
        else
            BeMarginsBuilder.margin(insets.left, insets.top, insets.right, insets.bottom)

        return withMarginStyle(margins)
    }

    /**
     * Unlike withMargin, this copies the values as they are, even for JBInsets.
     */
    fun Insets.toBeMargin(): BeMargin = BeMarginsBuilder.margin(left, top, right, bottom)

    fun String.toBeLabel() = BeLabel(false).apply {
        text.set(this@toBeLabel)
    }

    /**
     * Borders are skipped for toolbars, editor components, trees in a scroll-pane context and
     * invisible components in a tree-grid context; an invisible non-tree component in any other
     * context still gets its border.
     */
    private fun Component.doNotConvertBorder(conversionContext: BeConversionContext) = when(this) {
        is ActionToolbar -> true
        is EditorComponentImpl -> true
        is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
        else -> !isVisible && conversionContext == BeConversionContext.TREE_GRID
    }

    /**
     * A component with no border returns this. Titled borders become a BeTitledBorder whose
     * padding is the left inside inset and whose margin is the outside insets. Status bar widget
     * borders are dropped. Any other border becomes a margin built from its insets for this
     * component.
     */
    fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
        if (component.doNotConvertBorder(conversionContext)) return this

        val border = component.border ?: return this
        return when (border) {
            is IdeaTitledBorder -> {
                val insetMargins = BeTitledBorder(
                    title = border.title,
                    horizontalPadding = border.insideInsets.left,
                    margin = border.outsideInsets.toBeMargin())
                withBorderStyle(insetMargins)
            }
            is NamedBorder -> when (border.name) {
                // The return inside the when leaves withBorder itself, giving back the control
                // with no styling.
                JBUI.CurrentTheme.StatusBar.Widget.borderName() -> return this
                JBUI.CurrentTheme.StatusBar.Widget.iconBorderName() -> return this

                else -> withMargin(border.getBorderInsets(component))
            }
            else -> withMargin(border.getBorderInsets(component))
        }
    }

    /**
     * Only popup and tree-grid contexts get explicit size constraints; every other context keeps
     * the control as it is.
     */
    private fun BeConversionContext.shouldConvertSizeConstraints() = when (this) {
        BeConversionContext.POPUP -> true
        BeConversionContext.TREE_GRID -> true
        else -> false
    }


    /**
     * Each constraint is applied only if it was set explicitly on the component and both sides are
     * positive. For example, a preferred size of 200x0 is skipped while a maximum size of 400x300
     * is still applied to the chained result.
     */
    fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {
        if (!conversionContext.shouldConvertSizeConstraints()) {
            return this
        }

        var result = this
        if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
            result = result.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
        }

        if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
            result = result.withMaxSize(component.maximumSize.width, component.maximumSize.height)
        }

        if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
            result = result.withMinSize(component.minimumSize.width, component.minimumSize.height)
        }

        return result
    }

    /**
     * The text goes through processMnemonic first. Rich text also carries the foreground colour
     * unless it is a UIResource default. Other BeAbstractText types get no text, but
     * processMnemonic has already set their shortcutIndex.
     */
    internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
        val newText = processMnemonic(text, mnemonicIndex)

        when (this) {
            is BeRichText -> this.text.set(newText.toRichText(currentForeground.getCustomForeground()))
            is BeLabel -> this.text.set(newText)
        }
    }

    private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
        // Null text is treated as the empty string.
        val newText = text ?: ""

        // Text that starts with this prefix (ignoring case) is returned unchanged, and
        // shortcutIndex is not touched.
        if (newText.startsWith(decodeString(160524010, -160519213, 77725862632879L.toInt()), ignoreCase = true)) return newText

        var mnemonicIndexToSet = mnemonicIndex
        // A negative index means the caller gave none, so the index is taken from the display
        // mnemonic that UIUtil finds in the text.
        if (mnemonicIndexToSet < 0) {
            mnemonicIndexToSet = UIUtil.getDisplayMnemonicIndex(newText)
        }

        // The mnemonic marker is removed only when the caller passed a non-negative index; an
        // index found in the text leaves the text unchanged.
        val result = if (mnemonicIndex >= 0) UIUtil.removeMnemonic(newText) else newText
        this.shortcutIndex.set(mnemonicIndexToSet)

        return result
    }

    /**
     * UIResource colours come from look-and-feel defaults, so null lets the client use its own
     * theme colour; colours set explicitly pass through.
     */
    internal fun Color?.getCustomForeground(): Color? = if (this is UIResource) null else this

    /**
     * Uses controlId when it is non-empty, then the string form of dataId, and an empty string
     * when neither is set.
     */
    internal fun BeControl.getControlOrDataId(): String {
        val controlIdValue = controlId.value
        return when {
            controlIdValue.isNotEmpty() -> controlIdValue
            else -> dataId.valueOrNull?.toString() ?: ""
        }
    }

    /**
     * Clicks at the centre of bounds, or at 0,0 of the component when bounds is null, with the
     * left button and no popup trigger. The event is dispatched through the IDE event queue.
     */
    internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
        val location = bounds?.getCenter() ?: Point()
        // The event time comes from a reflectively resolved method.
        val arguments = MethodLookup.invocationArguments()
        val timeMethod = MethodLookup.findMethod(1552885918062532638L, 34878441264135L)
        // Unwrapping InvocationTargetException makes callers see the exception thrown by the
        // invoked method, not the reflection wrapper.
        val eventTime = try {
            timeMethod.invoke(null, *arguments) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

        val event = ClickListener.SyntheticClickEvent(this, eventTime, InputEvent.BUTTON1_DOWN_MASK,
                                                      location.x, location.y, clickCount,
                                                      false, MouseEvent.BUTTON1)
        IdeEventQueue.getInstance().dispatchEvent(event)
    }

    // A component counts as modal-like if its window (or an owner) is a modal dialog,
    // or its root pane carries one of the marker client properties.
    internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
        // Null components and components that have no window ancestor are never treated as
        // modal-like.
        if (component == null) {
            return false
        }
        val window = SwingUtilities.getWindowAncestor(component) ?: return false
        // The owner chain is checked first; the root-pane properties are consulted only when no
        // window in it is a modal dialog.
        if (isWindowOrItsAncestorModal(window)) {
            return true
        }
        // The settings-host key must hold exactly Boolean true, while the second property counts
        // when it has any non-null value; windows that are not RootPaneContainer fail both tests.
        return ((window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
                || (window as? RootPaneContainer)?.rootPane?.getClientProperty(
            decodeString(1804256239, 1804239349, 96806758594728L.toInt())
        ) != null)
    }

    /**
     * Walks the owner chain recursively, so a non-modal frame owned by a modal dialog counts as
     * modal; the walk ends at a window with no owner.
     */
    internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
        if (window is Dialog && window.isModal) {
            return true
        }
        val owner = window.owner
        return owner != null && isWindowOrItsAncestorModal(owner)
    }

    /**
     * Each segment is XORed character by character with key combined with a seven-entry mask
     * cycled by position, then interned and stored at the next index. The character after a
     * segment gives the next segment's length. The return value is the index after the last stored
     * entry.
     */
    private fun unpackStrings(target: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
        val mask = intArrayOf(33, 52, 89, 26, 8, 56, 118)
        var index = start
        var length = firstLength
        var position = 0
        while (true) {
            val chars = packed.substring(position, position + length).toCharArray()
            for (j in chars.indices) {
                chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
            }
            target[index++] = String(chars).intern()
            position += length
            if (position >= packed.length) return index
            length = packed[position].code
            position++
        }
    }

    /**
     * The low 16 bits of selector XOR salt XOR a constant pick the table entry; a cached result
     * for that index is returned at once.
     */
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
        val index = (selector xor salt xor 0xfffffb55.toInt()) and 0xffff
        decodedStrings[index]?.let { return it }
        val chars = encodedStrings[index]!!.toCharArray()
        // The first character's low byte selects a shift from shiftTable. The low byte and the
        // second byte of seed XOR salt, each reduced by that shift, give the keys for even and odd
        // positions.
        val shift = shiftTable[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        // Wraps a negative key back into 0..255: a low byte of 10 with a shift of 15 gives -5,
        // which becomes 251.
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
            oddKey += 256
        }
        // After each character, its key is rotated right by three bits within a byte and XORed
        // with the decoded character, so later keys depend on earlier output.
        for (j in chars.indices) {
            if (j % 2 == 0) {
                chars[j] = (chars[j].code xor evenKey).toChar()
                evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
            } else {
                chars[j] = (chars[j].code xor oddKey).toChar()
                oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
            }
        }
        // The string is interned and cached, so the next call with the same index returns it
        // directly.
        return String(chars).intern().also { decodedStrings[index] = it }
    }
}
