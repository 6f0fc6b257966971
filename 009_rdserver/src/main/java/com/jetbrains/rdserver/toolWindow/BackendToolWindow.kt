/*
 * Backs a tool window for one client project session on the backend. Position, stripe title, split
 * mode, close-ability and visibility are read from the BeToolWindow model, and most setters do
 * nothing. Show, hide, activate and remove go to the project's BackendServerToolWindowManager
 * under the session's ClientId, and completion runnables are posted with invokeLater. The optional
 * factory is driven lazily: init() applies availability, calls init and starts the manage
 * coroutine once, and the first getContentManager call creates content once. Whenever
 * BackendToolWindowHost.currentTimestamps() is non-null, these lazy steps and several state
 * changes are skipped, and fixed or cached answers are returned instead.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import kotlinx.coroutines.launch
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent

/**
 * When toolWindowFactory is null, init() and createContentIfNeeded() only set their once-flags and
 * never create content.
 */
class BackendToolWindow(
  private val _id: String,
  val session: ClientProjectSession,
  private val _model: BeToolWindow,
  private val toolWindowFactory: ToolWindowFactory?,
  private val lifetime: Lifetime,
) : ToolWindowEx {
  /**
   * Parent of the content manager. isDisposed reads its state, and the manage coroutine started in
   * init() is cancelled when it is disposed.
   */
  private val _disposable = Disposer.newDisposable()

  /**
   * Also supplies the window's component, so getComponent never triggers content creation.
   */
  private val _contentManager = BackendContentManager(this)
  private val _decorator = BackendToolwindowHeaderDecorator(this)
  private var _available: Boolean = true
  private var _icon: Icon? = null
  private var _iconModel: IconModel? = null
  /**
   * Set before the factory null check, so a second init() call returns at once even without a
   * factory.
   */
  private var _initialized: Boolean = false
  /**
   * Once true, getContentManagerIfCreated returns the manager even outside a timestamp context.
   */
  private var _contentCreated: Boolean = false

  private var additionalGearActions: ActionGroup? = null

  internal var titleActions: List<AnAction>? = null
  /**
   * Filled only by setTabActions, which replaces its whole contents each time.
   */
  internal val westActionGroup = DefaultActionGroup()

  init {
    Disposer.register(_disposable, _contentManager)
    // Works here because _contentManager is declared above and already assigned when the component
    // getter runs.
    _decorator.add(component)
  }

  override fun getId(): String {
    return _id
  }

  override fun getDisposable(): Disposable {
    return _disposable
  }

  override fun getProject(): Project {
    return session.project
  }

  /**
   * Looked up again on each access. The cast throws if the project's manager is of another type.
   */
  private val toolWindowManager: BackendServerToolWindowManager
    get() = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

  override fun isDisposed(): Boolean {
    return Disposer.isDisposed(_disposable)
  }

  override fun getComponent(): JComponent {
    return _contentManager.component
  }

  override fun getContentManager(): ContentManager {
    createContentIfNeeded()
    return _contentManager
  }

  override fun getContentManagerIfCreated(): ContentManager? {
    // Returns the manager without creating content while timestamps are present, or after content
    // has been created; otherwise it returns null.
    if (BackendToolWindowHost.currentTimestamps() != null || _contentCreated) {
      return _contentManager
    }

    return null
  }

  override fun getDecorator(): InternalDecorator {
    return _decorator
  }

  override fun getDecoration(): ToolWindowEx.ToolWindowDecoration =
    ToolWindowEx.ToolWindowDecoration(_icon, additionalGearActions)

  override fun getEmptyText(): StatusText? {
    // Goes through the contentManager getter, so this can trigger factory content creation. The
    // cast throws if the component lacks empty text.
    return (contentManager.component as ComponentWithEmptyText).emptyText
  }

  override fun getAnchor(): ToolWindowAnchor = toIdeaAnchor(_model.position)
  override fun setAnchor(toolWindowAnchor: ToolWindowAnchor, runnable: Runnable?) {}

  override fun canCloseContents(): Boolean = _model.canCloseContents

  override fun isSplitMode(): Boolean = _model.sideTool
  override fun setSplitMode(split: Boolean, runnable: Runnable?) {}

  override fun getReady(requestor: Any): ActionCallback = ActionCallback.DONE
  /**
   * A missing state value counts as Hidden, so only an explicit non-Hidden state makes the window
   * visible.
   */
  override fun isVisible(): Boolean = _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden

  override fun isActive(): Boolean {
    val visible = isVisible
    // A hidden window is never active. When timestamps are present, visibility alone answers the
    // question and the manager is not consulted.
    if (BackendToolWindowHost.currentTimestamps() != null || !visible) {
      return visible
    }
    else {
      return ClientId.withClientId(session.clientId) { toolWindowManager.isActiveToolWindow(id) }
    }
  }

  override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
    // Needs the manager to be a ToolWindowManagerImpl. The forced flag is not passed on.
    ClientId.withClientId(session.clientId) {
      (toolWindowManager as ToolWindowManagerImpl).activateToolWindow(
        id, runnable, autoFocusContents)
    }
  }

  override fun show(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) { toolWindowManager.showToolWindow(id) }
    // The runnable is queued with invokeLater after the show request has been made, rather than
    // run inline.
    callLater(runnable)
  }

  override fun hide(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) { toolWindowManager.hideToolWindow(id, false) }
    callLater(runnable)
  }

  override fun remove() {
    ClientId.withClientId(session.clientId) { toolWindowManager.unregisterToolWindow(id) }
  }

  override fun isAutoHide(): Boolean = false
  override fun setAutoHide(value: Boolean) {}

  override fun getType(): ToolWindowType = ToolWindowType.DOCKED
  override fun setType(type: ToolWindowType, runnable: Runnable?) {}
  override fun getInternalType(): ToolWindowType = ToolWindowType.DOCKED

  override fun getIcon(): Icon? = _icon
  override fun setIcon(icon: Icon) {
    // While timestamps are present, the new icon is not stored, but the cached model is still
    // cleared. Passing the current icon returns early and keeps the model.
    if (BackendToolWindowHost.currentTimestamps() == null) {
      if (icon == _icon) {
        return
      }
      _icon = icon
    }
    _iconModel = null
  }

  /**
   * Converts _icon to a model lazily and caches it. While timestamps are present, it only returns
   * the cache and never converts, so it can return null even when an icon is set.
   */
  fun getIconModel(): IconModel? {
    if (BackendToolWindowHost.currentTimestamps() != null) {
      return _iconModel
    }
    else {
      if (_iconModel != null) {
        return _iconModel
      }

      if (_icon != null) {
        _iconModel = _icon?.toModel()
      }

      return _iconModel
    }
  }

  override fun getTitle(): String? {
    // While timestamps are present, no title is reported. Otherwise reading the title goes through
    // contentManager and may create content.
    if (BackendToolWindowHost.currentTimestamps() != null) return null
    return contentManager.selectedContent?.displayName
  }

  override fun setTitle(title: String?) {
  }

  override fun getStripeTitle(): String = _model.title.text.value
  override fun getStripeTitleProvider(): Supplier<String?> = Supplier { stripeTitle }
  override fun setStripeTitle(title: String) {}
  override fun setStripeTitleProvider(title: Supplier<String?>) {}

  override fun isAvailable(): Boolean = _available

  override fun setAvailable(value: Boolean) {
    setAvailable(value, null)
  }
  override fun setAvailable(value: Boolean, runnable: Runnable?) {
    // Changes nothing while timestamps are present or when the value is unchanged. Setting false
    // also hides the window through the manager.
    if (BackendToolWindowHost.currentTimestamps() == null && _available != value) {
      _available = value
      if (_available == false) {
        toolWindowManager.hideToolWindow(id, false)
      }
    }

    // Queued even when the availability value did not change.
    callLater(runnable)
  }

  override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {}
  override fun setDefaultContentUiType(type: ToolWindowContentUiType) {}
  override fun getContentUiType(): ToolWindowContentUiType = ToolWindowContentUiType.TABBED

  fun installWatcher(contentManger: ContentManager) {
    // Watches the given manager on behalf of this window, which is passed as the first argument.
    ContentManagerWatcher.watchContentManager(this, contentManger)
  }

  fun addContentManagerListener(contentManagerListener: ContentManagerListener) {
    _contentManager.addContentManagerListener(contentManagerListener)
  }

  override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {}
  override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {}
  override fun isShowStripeButton(): Boolean {
    if (BackendToolWindowHost.currentTimestamps() != null) {
      return true
    }
    else {
      // Defaults to showing the stripe button when the manager has no host window registered for
      // this id.
      val toolWindow = toolWindowManager.getHostToolWindow(id) ?: return true
      return toolWindow.isShowStripeButton
    }
  }

  override fun setShowStripeButton(value: Boolean) {}
  override fun showContentPopup(inputEvent: InputEvent) {}

  override fun setTitleActions(actions: List<AnAction>) {
    titleActions = actions
  }

  override fun stretchWidth(value: Int) {}
  override fun stretchHeight(value: Int) {}

  override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
    this.additionalGearActions = additionalGearActions
  }

  override fun setTabActions(vararg actions: AnAction) {
    // Clears the group first, so calling with no actions empties it.
    westActionGroup.removeAll()
    westActionGroup.addAll(*actions)
  }

  override fun setTabDoubleClickActions(actions: MutableList<AnAction>) {}

  private fun callLater(runnable: Runnable?) {
    if (runnable != null) {
      // Posting keeps the callback off the current call stack.
      ApplicationManager.getApplication().invokeLater(runnable)
    }
  }

  internal fun init() {
    if (BackendToolWindowHost.currentTimestamps() != null) return
    if (_initialized) return
    _initialized = true

    val toolWindowFactory = toolWindowFactory ?: return
    // Availability is applied before the factory's init, and both run under the session's
    // ClientId.
    ClientId.withClientId(session.clientId) {
      this.setAvailable(toolWindowFactory.shouldBeAvailable(project))
      toolWindowFactory.init(this)
      // Runs in the lifetime's coroutine scope with the client id as context, and is cancelled
      // when this window's disposable is disposed.
      lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
        toolWindowFactory.manage(this@BackendToolWindow, toolWindowManager)
      }.cancelOnDispose(disposable)
    }
  }

  internal fun createContentIfNeeded() {
    if (BackendToolWindowHost.currentTimestamps() != null) return
    if (_contentCreated) return
    // Set before the factory call, so re-entrant getContentManager calls made during content
    // creation do not create content a second time.
    _contentCreated = true

    val toolWindowFactory = toolWindowFactory ?: return
    ClientId.withClientId(session.clientId) {
      toolWindowFactory.createToolWindowContent(this.project, this)
    }
  }
}
