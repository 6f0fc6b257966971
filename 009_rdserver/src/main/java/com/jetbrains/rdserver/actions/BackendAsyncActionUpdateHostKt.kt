/*
 * Walks the cached results of a suspending action update session and turns them into models: one
 * presentation per action, one child list per group and one inline-action list per presented
 * action. Each action gets an id from BackendActionIdProvider, then its merge id, then a dynamic
 * id. Groups that only have cached children get their presentations from dumpChildCaches, run in
 * parallel, and the target group can be checked against the result afterwards. The key name, the
 * cache kinds matched in the `when` and the log texts come from a table of packed strings that are
 * decoded on first use and cached by index.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Mask applied to each char of a packed string chunk, by position modulo 7
private val CHUNK_MASK = intArrayOf(124, 25, 47, 109, 71, 18, 42)

// Offset table indexed by the low byte of a string's first char
private val STRING_SHIFT_TABLE = intArrayOf(
  93, 2, 153, 6, 231, 175, 112, 139, 252, 0, 70, 107, 86, 53, 237, 173,
  78, 254, 171, 132, 253, 120, 122, 230, 209, 180, 100, 1, 144, 39, 165, 64,
  33, 240, 28, 85, 205, 214, 26, 200, 124, 178, 66, 51, 75, 154, 55, 31,
  114, 197, 87, 245, 223, 159, 213, 117, 211, 164, 63, 48, 52, 65, 156, 32,
  220, 158, 216, 69, 94, 81, 98, 56, 202, 9, 157, 189, 221, 248, 10, 143,
  123, 58, 29, 140, 217, 246, 128, 194, 192, 235, 130, 151, 212, 188, 47, 251,
  60, 233, 4, 135, 145, 195, 50, 126, 239, 24, 168, 170, 243, 40, 82, 72,
  111, 236, 201, 181, 196, 30, 36, 20, 54, 5, 129, 91, 96, 229, 242, 44,
  61, 234, 238, 67, 90, 37, 43, 125, 71, 41, 21, 118, 225, 161, 198, 228,
  88, 204, 186, 106, 199, 182, 92, 208, 99, 160, 172, 179, 19, 108, 146, 177,
  193, 155, 131, 162, 79, 62, 215, 222, 34, 22, 147, 169, 83, 11, 207, 8,
  247, 18, 80, 250, 183, 101, 203, 12, 121, 191, 141, 35, 46, 166, 109, 74,
  76, 255, 77, 176, 224, 7, 134, 190, 57, 23, 232, 97, 27, 110, 16, 103,
  104, 149, 105, 218, 150, 42, 167, 206, 142, 113, 210, 59, 115, 45, 138, 14,
  73, 187, 227, 241, 174, 15, 163, 116, 136, 127, 148, 68, 13, 102, 119, 244,
  137, 38, 152, 133, 95, 17, 25, 184, 185, 226, 3, 84, 49, 219, 249, 89
)

/**
 * Holds 17 packed strings; the second unpack call starts at the slot count returned by the first,
 * so the two batches sit side by side.
 */
private val encryptedStrings: Array<String?> = arrayOfNulls<String>(17).also { table ->
  val count = unpackStrings("", 'W'.code, 106, table, 0)
  unpackStrings("", '\u001a'.code, 110, table, count)
}

/**
 * Decoded strings, filled lazily; the same index as in encryptedStrings, and a null slot means
 * that string has not been decoded yet.
 */
private val decryptedStrings = arrayOfNulls<String>(17)

private val LOG = logger<BackendAsyncActionHost>()
/**
 * User-data key whose value is a list of actions; its name is decoded at class initialization.
 */
internal val CompositeIdWrapperGroupKey = Key.create<List<AnAction>>(
  decryptString(773313000 + 12932, 773313000 + 31355, 45853844194273L.toInt())
)

// Cuts a blob of length-prefixed chunks, unmasks each chunk and stores it into target from start on
private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
  // Next free slot in target; the returned value is one past the last slot written.
  var count = start
  var chunkLength = firstLength
  var position = 0
  while (true) {
    // A chunk is chunkLength chars taken from the current position; the first length is passed in,
    // and later ones are read from the blob.
    val chars = blob.substring(position, position + chunkLength).toCharArray()
    for (index in chars.indices) {
      // Each char is XORed with key and with the mask entry chosen by its index within the chunk,
      // so chars at index 0, 7 and 14 share a mask.
      chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
    }
    target[count++] = String(chars).intern()
    position += chunkLength
    // Stops once the chunk ends at or past the end of the blob; otherwise the char right after the
    // chunk gives the next chunk's length and is skipped.
    if (position >= blob.length) return count
    chunkLength = blob[position].code
    position++
  }
}

// Decodes a packed string once and caches the result
private fun decryptString(selector: Int, seed: Int, mask: Int): String {
  // Only the low 16 bits are kept, and the result must be below 17 to address a slot.
  val index = (selector xor mask xor 0x4782) and 0xffff
  if (decryptedStrings[index] == null) {
    val chars = encryptedStrings[index]!!.toCharArray()
    // The start offset for both keys depends on the low byte of the encoded first char.
    val offset = STRING_SHIFT_TABLE[chars[0].code and 0xff]
    val mixed = seed xor mask
    // Wraps into 0..255; for example, a low byte of 10 with an offset of 30 gives -20, which
    // becomes 236.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate rolling keys, so the decoding of each char depends on
    // all earlier chars of the same parity.
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        // Rotates the 8-bit key right by 3 and XORs in the decoded char; a key of 1 rotates to 32
        // before the XOR.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    decryptedStrings[index] = String(chars).intern()
  }
  return decryptedStrings[index]!!
}

suspend fun dumpUpdateSessionCaches(
  updateSession: SuspendingUpdateSession,
  session: ClientAppSession,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  targetGroup: ActionGroup?
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
  // Source of ids for actions that have neither a provider id nor a merge id.
  val dynamicIdsHolder = session.serviceAsync<DynamicActionsIdHolder>()
  // Ids that already have a presentation, so those groups are not fetched again from their child
  // caches.
  val presentationSet = HashSet<String>()
  val childrenMap = HashMap<String, AnAction>()
  val presentationResult = ArrayList<ActionIdAndPresentationModel>()
  val childrenResult = ArrayList<GroupIdAndChildrenModel>()
  val inlineActions = ArrayList<GroupIdAndChildrenModel>()
  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action, key, value ->
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) return@visitCaches
    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) {
      return@visitCaches
    }
    // The first non-null id wins: provider id, then merge id, then a newly created or reused
    // dynamic id.
    val id = BackendActionIdProvider.getId(action, session) ?: (action as? ActionWithMergeId)?.mergeId ?: dynamicIdsHolder.getOrCreateId(action)

    when (key) {
      // Presentation cache entry: the value is cast to Presentation.
      decryptString(1490790180 + 34965, -1490790180 - 39105, 48959823046704L.toInt()) -> {
        val presentationValue = (value as Presentation)
        val presentation = presentationValue.toModel(action)
        presentationResult.add(ActionIdAndPresentationModel(id, presentation))
        presentationSet.add(id)
        // When the presentation has no inline actions, the callback returns here, so the
        // presentation is recorded but no inline entry is added.
        inlineActions.add(GroupIdAndChildrenModel(id, presentationValue.getClientProperty(ActionUtil.INLINE_ACTIONS)?.mapNotNull {
          converter.createModel(it, options)
        } ?: return@visitCaches))
      }
      decryptString(1490790180 + 34970, 1490790180 + 35659, 48959823046704L.toInt()) -> {
        // Children cache entry: FrontendOnly children are dropped, as are children for which the
        // converter returns null.
        childrenResult.add(GroupIdAndChildrenModel(id, (value as List<AnAction>).mapNotNull { child ->
          if ((child as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) {
            return@mapNotNull null
          }
          converter.createModel(child, options)
        }))
        // Keeps the group action by id; a later entry with the same id replaces the earlier one.
        childrenMap[id] = action
      }
    }
  }
  coroutineScope {
    // Groups with children but no presentation are dumped concurrently; awaitAll keeps list order,
    // and each result is appended after the presentations already collected.
    childrenResult.filter { !presentationSet.contains(it.id) }.map {
      async { dumpChildCaches(childrenMap, it, updateSession) }
    }.awaitAll().toCollection(presentationResult)
  }
  targetGroup?.also {
    checkResultForTargetGroup(it, session, presentationResult, childrenResult, childrenMap)
  }
  return Triple(presentationResult, childrenResult, inlineActions)
}

private fun checkResultForTargetGroup(
  targetGroup: ActionGroup,
  session: ClientAppSession,
  presentations: List<ActionIdAndPresentationModel>,
  children: List<GroupIdAndChildrenModel>,
  childrenMap: HashMap<String, AnAction>
) {
  // An empty result for a requested group is logged together with its class name and id.
  if (presentations.isEmpty() && children.isEmpty()) {
    LOG.error(
      decryptString(-1218557790 + 55681, -1218557790 + 47040, 108352216458658L.toInt()) +
      targetGroup::class.java.name +
      decryptString(-1218557790 + 55682, 1218557790 - 63763, 108352216458658L.toInt()) +
      ((targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session))
    )
  }
  else {
    // For a composite wrapper its wrapped actions are checked, otherwise the group itself; only
    // ActionGroup instances are considered.
    val wrongGroups = ((targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)).asSequence()
      .filterIsInstance<ActionGroup>()
      .mapNotNull {
        val actionID = BackendActionIdProvider.getId(it, session)
        // A group whose id has no children entry counts as missing.
        if (childrenMap[actionID] == null) actionID else null
      }
      .joinToString(decryptString(-1218557790 + 55684, 1218426720 + 58989, 108352216458658L.toInt()))

    // Logs the joined ids only when at least one group is missing.
    if (wrongGroups.isNotEmpty()) {
      LOG.error(decryptString(-1218557790 + 55685, -1218557790 + 46960, 108352216458658L.toInt()) + wrongGroups)
    }
  }
}
