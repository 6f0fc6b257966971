/*
 * Builds the remote popup-menu model for the intention (Alt+Enter) list in one editor of a client
 * project session and answers the client's execute, preview and submenu requests. Each converted
 * entry gets a process-wide integer id, and the id maps connect the model items sent to the client
 * with the intention actions kept on the server. Submenus are built on request from the option
 * actions of a top-level entry. Execution and preview check the lifetime, project, editor and dumb
 * mode before they touch the PSI file under a committed-documents read action. A companion decoder
 * rebuilds the log message text from an encoded table and caches each entry.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.Icon

/**
 * Holds the id maps for one menu, so ids sent to the client resolve only against the instance that
 * created the model.
 */
class AltEnterMenu internal constructor(private val session: ClientProjectSession, private val editor: Editor) {
    /**
     * Filled only for top-level entries that come from CachedIntentions, so submenu expansion and
     * the preview fix offset work only for those ids.
     */
    private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
    /**
     * Filled for every converted entry, including the children and submenu entries, and read by
     * both execute and preview.
     */
    private val actionsById = mutableMapOf<Int, IntentionAction>()

    /**
     * Converts the cached intentions first, so both maps are filled before the client can send any
     * request.
     */
    fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel =
        RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), null, true, true).apply {
            items.set(RdPopupMenuModelItems(convertItems(cachedIntentions, session), 0, 0))
            executeItem.setSuspendPreserveClientId { lt, id -> this@AltEnterMenu.executeItem(lt, id) }
            previewItem.setSuspendPreserveClientId { lt, id -> this@AltEnterMenu.previewItem(lt, id) }
            // Submenus are built lazily; each expansion converts the option actions again under
            // new ids.
            expandSubmenu.viewNotNull(lifetime) { lt, expandRequest ->
                val cachedItem = itemsById[expandRequest.expandedItem]
                // An id with no itemsById entry, such as a child or submenu entry, is only logged,
                // and the submenu stays unset.
                if (cachedItem == null) {
                    LOG.debug(decryptString(966056404, 966038101, -966059172) + expandRequest.expandedItem)
                    return@viewNotNull
                }
                LOG.debug(decryptString(966056394, -966060432, -966059172) + expandRequest.expandedItem)
                // The submenu gets an execute handler but no preview handler.
                expandRequest.submenu.set(RdPopupSubmenuModel(null, true, true).apply {
                    items.set(RdPopupMenuModelItems(convertItems(cachedItem.optionActions, session), 0, 0))
                    executeItem.setSuspendPreserveClientId { itemLifetime, id -> this@AltEnterMenu.executeItem(itemLifetime, id) }
                    isPrepared.set(true)
                })
            }
            isPrepared.set(true)
        }

    /**
     * Returns true when there is nothing to run (unknown id, dead lifetime, disposed project or
     * editor), and false when the action can't be used in dumb mode or the editor has no PSI file;
     * otherwise the result comes from the UI-interaction helper.
     */
    private suspend fun executeItem(lifetime: Lifetime, id: Int): Boolean {
        val action = actionsById[id]
        if (action == null) {
            return true
        }
        // Hints are hidden before the checks, so they are gone even when the action then doesn't
        // run.
        HintManager.getInstance().hideAllHints()

        if (lifetime.isNotAlive) return true
        with(session.project) {
            if (isDisposed) return true
            if (editor.isDisposed) return true
            if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return false
            // The read action waits until the project's documents are committed, so the PSI file
            // matches the editor text.
            val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) { PsiUtilBase.getPsiFileInEditor(editor, session.project) } ?:
            return false

            return BackendFeelLuckyUiHelper.getInstance(session.appSession).executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(action)) {
                // Runs the invocation in a non-cancelable section, so a cancellation of the
                // calling coroutine can't interrupt the action halfway.
                Cancellation.withNonCancelableSection().use {
                    ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, action, action.text)
                }
            }
        }
    }

    /**
     * Uses the same checks as executeItem, but every failed check returns null, and so does a
     * missing PSI file.
     */
    private suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
        val action = actionsById[id]
        if (action == null) {
            return null
        }
        HintManager.getInstance().hideAllHints()

        if (lifetime.isNotAlive) return null
        with(session.project) {
            if (isDisposed) return null
            if (editor.isDisposed) return null
            if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return null
            return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
                val file = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null
                // Children and submenu entries have no itemsById record, so their preview uses the
                // offset -1.
                val fixOffset = itemsById[id]?.fixOffset ?: -1
                val info = IntentionPreviewComputable(session.project, action, file, editor, fixOffset).call()
                // When the preview result has no client form, the null goes to the client, and at
                // trace level the result class and value are logged.
                return@constrainedReadAction info.toRd().also {
                  if (it == null && LOG.isTraceEnabled) {
                        LOG.trace(decryptString(-1309635784, 1309609059, 1309624754) + info::class.java.simpleName +
                                  decryptString(-1309635783, -1309635347, 1309624754) + info)
                  }
                }
            }
        }
    }

    /**
     * Entries the session doesn't support are dropped before conversion, so they take no id.
     */
    private fun convertItems(cachedIntentions: CachedIntentions, session: ClientProjectSession): List<RdPopupMenuModelItem> {
        return cachedIntentions.allActions.filter { isSupported(it.action, session) }.map {
            convertItem(it, cachedIntentions.getIcon(it), getKind(cachedIntentions, it), session)
        }
    }

    /**
     * The first matching group wins, so an action in both errorFixes and intentions gets the
     * ErrorFix kind.
     */
    private fun getKind(cachedIntentions: CachedIntentions, action: IntentionActionWithTextCaching): RdPopupMenuItemKind =
        when (action) {
            in cachedIntentions.errorFixes -> RdPopupMenuItemKind.ErrorFix
            in cachedIntentions.inspectionFixes -> RdPopupMenuItemKind.InspectionFix
            in cachedIntentions.intentions -> RdPopupMenuItemKind.Intention
            in cachedIntentions.gutters -> RdPopupMenuItemKind.Gutter
            in cachedIntentions.notifications -> RdPopupMenuItemKind.Notification
            else -> RdPopupMenuItemKind.Other
        }

    /**
     * Delegates are unwrapped first, so a wrapped PriorityAction keeps its priority; any other
     * action yields null.
     */
    private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
        val action = IntentionActionDelegate.unwrap(intention)
        if (action !is PriorityAction) return null
        return when (action.priority) {
            PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
            PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
            PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
            PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
            PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
        }
    }

    /**
     * Registers the entry in both maps under one fresh id before building the model item.
     */
    private fun convertItem(item: IntentionActionWithTextCaching, icon: Icon?, kind: RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
        // The counter is shared by all menus and never reset, so ids stay unique across menus, and
        // each map keeps every id it has issued.
        val id = idCounter.incrementAndGet()
        itemsById[id] = item

        val action = item.action
        actionsById[id] = action
        return doConvertItem(action, id, icon, item.optionActions, kind, session)
    }

    /**
     * Only intentions that are also AnActions can have an action id.
     */
    private fun tryGetActionId(intention: IntentionAction): String? {
        if (intention is AnAction) {
            return ActionManager.getInstance().getId(intention)
        }
        return null
    }

    /**
     * The controller session sees every action; other sessions don't get RunInspectionIntention
     * entries.
     */
    private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
        if (projectSession.isController) return true
        return action !is RunInspectionIntention
    }

    /**
     * Each child is converted with no children of its own, so the nesting stops at one level.
     */
    private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> =
        intentions.filter { isSupported(it, session) }.map { convertItem(it, emptyList(), session) }

    /**
     * The icon is asked for with flags 0; actions that aren't Iconable get no icon.
     */
    private fun convertItem(intention: IntentionAction, children: List<IntentionAction>, session: ClientProjectSession): RdPopupMenuModelItem {
        val icon = (intention as? Iconable)?.getIcon(0)
        val id = idCounter.incrementAndGet()
        actionsById[id] = intention

        return doConvertItem(intention, id, icon, children, RdPopupMenuItemKind.Other, session)
    }

    /**
     * The children are converted eagerly into the item's own list, so a top-level entry's option
     * actions get ids here as well as on submenu expansion.
     */
    private fun doConvertItem(
        intention: IntentionAction,
        itemId: Int,
        icon: Icon?,
        children: List<IntentionAction>,
        kind: RdPopupMenuItemKind,
        session: ClientProjectSession
    ): RdPopupMenuModelItem =
        RdPopupMenuModelItem(
            itemId,
            icon?.toModel(),
            null,
            intention.text.toRichAttributedText(),
            IntentionActionWithTextCaching.getShortcutSet(intention)
                            ?.let { getStringPresentation(it) }
                            ?.firstOrNull()
                            ?.toRichAttributedText(),
            tryGetActionId(intention),
            null,
            null,
            false,
            true,
            children.isNotEmpty(),
            false,
            convertItems(children, session),
            kind,
            getPriority(intention),
            (intention as? CustomizableIntentionAction)?.run {
                // Only CustomizableIntentionAction entries carry these display properties; for
                // other entries the field is null.
                RdCustomizableIntentionActionProperties(isShowIcon, isSelectable, isShowSubmenu, tooltipText)
            },
        )


    companion object {
        private val LOG = logger<AltEnterMenu>()
        private val idCounter = AtomicInteger()
        // Holds the encoded entries filled by init, one slot per entry.
        private val encodedStrings: Array<String?>
        // Lazily filled cache of decoded entries, at the same index as encodedStrings.
        private val decodedStrings: Array<String?>

        // Per-entry shift, selected by the low byte of an entry's first char
        private val shiftTable = intArrayOf(
            216, 64, 219, 67, 96, 190, 118, 155, 2, 19, 183, 136, 197, 44, 106, 151,
            79, 73, 81, 121, 145, 14, 108, 77, 85, 102, 111, 168, 62, 74, 247, 89,
            75, 132, 43, 57, 112, 13, 72, 110, 135, 76, 107, 233, 109, 210, 195, 251,
            249, 174, 189, 205, 119, 128, 129, 117, 199, 165, 220, 164, 70, 53, 59, 237,
            63, 248, 194, 250, 37, 246, 16, 90, 39, 230, 41, 148, 40, 241, 211, 239,
            60, 234, 27, 185, 31, 153, 125, 17, 191, 78, 130, 139, 42, 98, 187, 184,
            34, 38, 18, 51, 212, 28, 202, 26, 83, 84, 48, 115, 5, 193, 95, 203,
            179, 71, 7, 240, 161, 170, 54, 200, 142, 49, 215, 61, 91, 217, 94, 87,
            242, 4, 56, 104, 214, 188, 101, 126, 232, 158, 120, 123, 227, 15, 103, 198,
            32, 45, 141, 218, 169, 50, 80, 150, 36, 236, 137, 0, 3, 243, 69, 35,
            131, 140, 221, 228, 24, 105, 226, 114, 149, 152, 29, 255, 10, 167, 146, 166,
            207, 196, 181, 33, 23, 30, 206, 182, 253, 143, 52, 138, 176, 144, 173, 97,
            254, 22, 147, 58, 235, 201, 157, 1, 208, 21, 180, 25, 134, 175, 159, 12,
            11, 46, 160, 92, 209, 222, 171, 229, 8, 82, 65, 223, 177, 122, 68, 66,
            244, 245, 124, 100, 204, 47, 55, 192, 116, 156, 154, 225, 224, 93, 20, 172,
            9, 113, 163, 127, 86, 186, 88, 133, 178, 99, 238, 213, 231, 252, 6, 162,
        )

        // Reads two blocks of length-prefixed chunks, each with its own first chunk length and
        // key, and XORs every char with the key combined with a mask that cycles over the position
        // modulo 7.
        init {
            // Split the two length-prefixed blocks into entries and undo the first xor layer
            val strings = arrayOfNulls<String>(20)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk's length is fixed here; the length of each later chunk is read from
            // the char right after the previous chunk.
            var chunkLength = 7
            var pos = -1
            var key = 11
            var lastBlock = false
            while (true) {
                // The increment skips the length char that the previous pass read at pos.
                pos++
                val chars = data.substring(pos, pos + chunkLength).toCharArray()
                for (j in chars.indices) {
                    val mask = when (j % 7) {
                        0 -> 41
                        1 -> 4
                        2 -> 53
                        3 -> 84
                        4 -> 55
                        5 -> 49
                        else -> 51
                    }
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                }
                strings[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < dataLength) {
                    chunkLength = data[pos].code
                    continue
                }
                // Stops after the second block is used up; after the first block the loop restarts
                // with the second block's data, length and key.
                if (lastBlock) break
                data = ""
                dataLength = data.length
                chunkLength = 31
                pos = -1
                key = 122
                lastBlock = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(20)
        }

        // Decodes and caches one entry; the entry and the key are derived from the arguments
        private fun decryptString(entry: Int, keyPart: Int, methodKey: Int): String {
            // The slot index is the low 16 bits of the first and third arguments XORed with a
            // fixed constant.
            val index = (entry xor methodKey xor 0xffffc298.toInt()) and 0xffff
            // A decoded entry is returned from the cache, so the decoding below runs once per
            // slot.
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The shift is picked by the low byte of the entry's first encoded char.
            val shift = shiftTable[chars[0].code and 0xff]
            val key = keyPart xor methodKey
            // The even-position key is the low byte of keyPart xor methodKey, less the shift,
            // wrapped back into 0..255; a low byte of 10 and a shift of 20 give -10 + 256 = 246.
            var evenKey = (key and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd-position key is built the same way from the second byte.
            var oddKey = ((key and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Each step rotates the byte key right by 3 and XORs in the decoded char, so
                    // every key depends on the chars already decoded at the same parity; the mask
                    // keeps it in one byte.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The result is interned and stored, so later calls for the same slot return the same
            // instance.
            val result = String(chars).intern()
            decodedStrings[index] = result
            return result
        }
    }

}
