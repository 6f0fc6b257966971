/*
 * Provides a thin-client project view pane whose id, title, weight, icon, popup actions and
 * drag-and-drop flag all come from the binding's model, while its nodes come from
 * ThinClientTreeModel wrapped in an AsyncTreeModel. createComponent builds the tree once,
 * installing double-click opening, Escape and Enter actions, speed search, a popup menu and
 * drag-and-drop, and publishes the tree through treeProperty until dispose clears it. Selection
 * walks the tree with a visitor keyed by node id and falls back to the select-in target when a
 * file is known. Refreshes go through the tree model's runOrInvokeLater and revisit paths of the
 * async model. Its string literals come from a companion table that is decoded on first use and
 * cached.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.OpenSourceUtil
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

private val LOG = logger<ThinClientProjectViewPane>()

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
  AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
  // The single source of nodes; the async wrapper below reads from it and takes this pane as its
  // parent disposable.
  private val myTreeModel = ThinClientTreeModel(binding)
  private val myAsyncTreeModel: AsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

  private var myPanel: JComponent? = null

  // Exposes the same model instance the pane itself invalidates and refreshes.
  val model: ThinClientTreeModel = myTreeModel
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)
  // Holds null until createComponent runs and is set back to null in dispose, so observers can
  // follow the tree's lifetime.
  val treeProperty: Property<JTree?> = Property<JTree?>(null)

  override fun getId(): String {
    return binding.model.id
  }

  override fun getWeight(): Int {
    return binding.model.weight
  }

  override fun getTitle(): String {
    return binding.model.name
  }

  override fun getIcon(): Icon {
    // Falls back to the standard project tool window icon when the model supplies none.
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  // Each supports* override returns false, so the pane reports none of these standard view options
  // as supported.
  override fun supportsManualOrder(): Boolean {
    return false
  }

  override fun supportsAbbreviatePackageNames(): Boolean {
    return false
  }

  override fun supportsCompactDirectories(): Boolean {
    return false
  }

  override fun supportsFlattenModules(): Boolean {
    return false
  }

  override fun supportsHideEmptyMiddlePackages(): Boolean {
    return false
  }

  override fun supportsShowExcludedFiles(): Boolean {
    return false
  }

  override fun supportsShowLibraryContents(): Boolean {
    return false
  }

  override fun supportsShowModules(): Boolean {
    return false
  }

  override fun supportsFoldersAlwaysOnTop(): Boolean {
    return false
  }

  override fun supportsSortByType(): Boolean {
    return false
  }

  override fun supportsSortByTime(): Boolean {
    return false
  }

  // The tree is built only on the first call; later calls reuse it and only refresh the scroll
  // pane's UI.
  override fun createComponent(): JComponent {
    if (myTree == null) {
      // Truncating the long gives the key that, with the two seeds, picks and decodes a table
      // entry in decryptString.
      val key = 10474762359275L.toInt()
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The tree's name is the pane id followed by a decoded suffix.
      myTree!!.setName(getId() + decryptString(-662820990 + -(-924).toChar().code, -662820990 + -(-15900).toChar().code, key))
      // With the root hidden and root handles shown, the model's top-level children appear as
      // expandable roots.
      myTree!!.isRootVisible = false
      myTree!!.showsRootHandles = true

      TreeUtil.installActions(myTree!!)
      ToolTipManager.sharedInstance().registerComponent(myTree)
      val tree = myTree!!
      // Double-clicks that land off any row return false, so the event is not consumed; a row
      // double-click opens sources from the tree's data context.
      object : DoubleClickListener() {
        override fun onDoubleClick(event: MouseEvent): Boolean {
          if (tree.getPathForLocation(event.x, event.y) == null) return false
          OpenSourceUtil.openSourcesFrom(DataManager.getInstance().getDataContext(tree), true)
          return true
        }
      }.installOn(myTree!!)
      // These calls must follow the assignment of myTree, because they reach it through tree and
      // myTree!!.
      initTreeHandlers()
      enableDnD()
      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree!!)
      treeProperty.set(myTree)
      // Pressing the mouse moves focus to the tree, so the Escape and Enter shortcuts registered
      // on it fire right after a click.
      myTree!!.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          e.component.requestFocusInWindow()
        }
      })
      myTree!!.addTreeSelectionListener(RestoreSelectionListener())

      // The popup menu uses the model's action group, and its place string is decoded from the
      // table.
      PopupHandler.installPopupMenu(getTree(), binding.model.popupActionGroup,
                                    decryptString(-662820990 + -(-919).toChar().code, 662820990 + (-7796).toChar().code, key))
    }
    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  override fun dispose() {
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape is enabled only while the cut marker holds entries; it clears them and invalidates
    // the whole model so the nodes are rebuilt.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        this@ThinClientProjectViewPane.updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.getPresentation().setEnabled(ThinClientCopyPasteProvider.cutMarker.any())
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)
    
    // Enter navigates to the navigatable IDs of the event and is disabled when there are none.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        binding.navigate(e.getNavigatableIDs(), true)
      }

      override fun update(e: AnActionEvent) {
        val presentation = e.getPresentation()
        presentation.setEnabled(!e.getNavigatableIDs().isEmpty())
      }
    }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)

    // One shared provider object answers delete, copy, cut and paste requests for this pane.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = this.selectedNodes
    val selectedVirtualFiles = this.selectedVirtualFiles
    // The single-item keys are null unless exactly one element is selected; with two nodes
    // selected, SELECTED_ITEM is null and SELECTED_ITEMS holds both.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
    // An empty file selection is published as null rather than an empty array.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (selectedVirtualFiles.isNotEmpty()) selectedVirtualFiles else null
    // The right-split provider always claims it can open and navigates with the extra flag set to
    // true.
    sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider {
      override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
        return true
      }

      override fun openInRightSplit(e: AnActionEvent): Boolean {
        binding.navigate(e.getNavigatableIDs(), true, true)
        return true
      }
    }
  }

  // Drag-and-drop is set up only when the environment is not headless, the model allows it and a
  // registry flag named by a decoded string is on; any failed check leaves dragging off.
  override fun enableDnD() {
    if (application.isHeadlessEnvironment()) return
    if (!binding.model.dndEnabled) return
    if (!Registry.`is`(decryptString(-729142410 - -2197, 729142410 - 2440, 106402790657779L.toInt()))) return

    myTree!!.setDragEnabled(true)
    val target = ThinClientDnDTarget(this)
    val source = ThinClientDnDSource(this)
    val dndManager = DnDManager.getInstance()
    dndManager.registerSource(source, myTree!!)
    dndManager.registerTarget(target, myTree!!)
  }

  // Returns the same instance created with the pane, not a new target per call.
  public override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  // The restoreExpandedPaths flag is ignored.
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  // Rejects before the tree exists; otherwise it invalidates the whole model and reports DONE at
  // once, without waiting for nodes to reload.
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) return ActionCallback.REJECTED

    myTreeModel.invalidate()

    return ActionCallback.DONE
  }

  // Collects every path already loaded, since accept is called with allowLoading false, and
  // refreshes them non-structurally in one call.
  fun updatePresentationsFromRoot() {
    if (myTree == null) return

    myTreeModel.runOrInvokeLater {
      val list = ArrayList<TreePath>()
      myAsyncTreeModel.accept(TreeVisitor { path ->
        list.add(path)
        TreeVisitor.Action.CONTINUE
      }, false).onSuccess { myTreeModel.refresh(list, false) }
    }
  }

  // Refreshes only the path the visitor stops at; a null result refreshes nothing, and structure
  // chooses a structural or presentation refresh.
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading)
        .onSuccess({ it?.let { it1 -> myTreeModel.refresh(listOf(it1), structure) } })
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  // Nodes with an id are selected by id; any other element gets a cancelled promise so control
  // goes straight to the error branch. On error, a null file rejects the callback, otherwise the
  // select-in target is tried with the file.
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()
    val promise: Promise<TreePath?> = if ((element as? ThinClientProjectViewNode)?.id != null) {
      select((element as? ThinClientProjectViewNode)?.id!!.toInt(), requestFocus)
    }
    else {
      Promises.cancelledPromise()
    }
    promise.onSuccess { callback.setDone() }.onError {
      if (file == null) {
        callback.setRejected()
        return@onError
      }
      selectInTarget.selectIn(myProject, file, requestFocus)
        .onSuccess { callback.setDone() }
        .onError { callback.setRejected() }
    }
    return callback
  }

  // The debug message is built inside the lambda, so its strings are decoded only when debug
  // logging is on.
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    val visitor = ThinClientTreeVisitor(binding.model, id)
    val key = 140178652997341L.toInt()
    LOG.debug {
      decryptString(-489546450 + -(-16139).toChar().code, 489546450 + (-748).toChar().code, key) + id +
      decryptString(-489546450 + -(-16138).toChar().code, -489546450 + -(-5771).toChar().code, key) + requestFocus
    }
    return select(visitor, requestFocus)
  }

  // promiseMakeVisible expands down to the matching path; a null result means no match, and the
  // selection and focus are left unchanged.
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    val promise = TreeUtil.promiseMakeVisible(tree, visitor)
    return promise.onSuccess {
      if (it == null) return@onSuccess
      TreeUtil.selectPath(tree, it)
      if (requestFocus) tree.requestFocus()
    }
  }

  // Reads the current selection anew on each access.
  private val selectedNodes: Array<AbstractTreeNode<*>>
    get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()

  // Drops selected nodes that are not ThinClientProjectViewNode or have no virtual file.
  private val selectedVirtualFiles: Array<VirtualFile>
    get() {
      val selectedNodes = this.selectedNodes
      return selectedNodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
    }

  companion object {
    // XOR masks cycled over the characters of each packed chunk
    private val CHUNK_MASKS = intArrayOf(123, 51, 92, 93, 16, 118, 94)

    // Per-string key offsets, selected by the first character of an encoded entry
    private val KEY_OFFSETS = intArrayOf(
      112, 181, 186, 159, 45, 77, 251, 54, 21, 43, 196, 105, 197, 126, 101, 249,
      136, 141, 193, 65, 93, 254, 3, 232, 69, 224, 71, 50, 81, 131, 195, 89,
      208, 75, 121, 23, 94, 229, 15, 174, 22, 176, 2, 146, 165, 110, 151, 46,
      138, 233, 140, 17, 171, 47, 217, 245, 237, 180, 67, 6, 191, 87, 32, 144,
      194, 162, 192, 231, 58, 38, 230, 78, 31, 240, 154, 53, 133, 227, 207, 214,
      28, 164, 225, 40, 83, 203, 92, 185, 252, 51, 201, 70, 200, 79, 80, 41,
      48, 169, 39, 66, 132, 125, 42, 216, 253, 202, 143, 170, 158, 11, 34, 219,
      183, 211, 119, 173, 220, 84, 64, 1, 179, 74, 88, 182, 221, 127, 218, 56,
      152, 108, 149, 178, 153, 124, 150, 14, 145, 19, 76, 222, 90, 13, 27, 117,
      160, 91, 226, 118, 147, 98, 103, 206, 55, 49, 36, 95, 228, 247, 63, 8,
      142, 148, 37, 5, 7, 96, 20, 236, 122, 238, 18, 25, 204, 189, 255, 99,
      190, 29, 172, 35, 85, 184, 128, 248, 167, 111, 209, 187, 239, 198, 116, 243,
      102, 52, 72, 100, 250, 137, 107, 157, 57, 114, 177, 212, 120, 26, 234, 33,
      161, 109, 30, 215, 104, 235, 129, 12, 86, 106, 213, 135, 244, 134, 73, 115,
      241, 246, 175, 210, 10, 155, 166, 123, 0, 188, 61, 44, 4, 163, 199, 205,
      139, 156, 68, 62, 113, 168, 9, 97, 60, 24, 242, 59, 130, 223, 16, 82
    )

    /**
     * encryptedStrings holds the unmasked but still encoded entries; decryptedStrings caches each
     * decoded entry at the same slot.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Both tables have 25 slots, and the second unpack call continues at the count the first one
      // returned.
      val strings = arrayOfNulls<String>(25)
      val count = unpackStrings("", 7, 108, strings, 0)
      unpackStrings("", 4, 116, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(25)
    }

    // Splits a packed table into length-prefixed chunks and unmasks each one
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first chunk's length is given; each later length is the character just before that
      // chunk. Starting at -1, the increment gives 0; with firstLength 7 the first chunk is 0..6,
      // position becomes 7, data[7] gives the next length and the next loop's increment skips it.
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Each character is XORed with key XOR a mask picked by its index modulo 7, so the masks
          // repeat every seven characters.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        length = data[position].code
      }
    }

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(slotSeed: Int, keySeed: Int, methodKey: Int): String {
      // Only the low 16 bits of the mixed seeds are kept as the slot index.
      val slot = (slotSeed xor methodKey xor 0x7af6) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character picks the offset subtracted from both keys.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = keySeed xor methodKey
        // The even key is the low byte of keySeed XOR methodKey minus the offset, wrapped into
        // 0..255; a byte of 10 with offset 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key is built the same way from the second byte.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key is rotated right by three within eight bits and XORed with the decoded
            // character, so each character depends on the previous one of the same parity; a key
            // of 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Caching means each slot is decoded once; later calls return the stored string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
