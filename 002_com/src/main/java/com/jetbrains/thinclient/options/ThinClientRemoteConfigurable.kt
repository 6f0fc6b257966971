/*
 * Shows a settings page whose UI comes from the other side of an rd protocol session, while the
 * local settings dialog treats it as an ordinary configurable. createComponent returns a loading
 * panel and registers a ConfigurableModel in the settings session. When the panel is shown,
 * requestContent publishes an empty ConfigurableComponent, and the view that arrives through it
 * replaces the spinner. isModified, apply and reset are forwarded as model signals. A shared
 * per-project component cache, together with visibility flags, decides when off-screen content and
 * the top component may be dropped and requested again. Every subscription is bound to one nested
 * lifetime that disposeUIResources terminates, so createComponent must run before requestContent
 * or requestTopComponent, which throw otherwise.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

/**
 * Adapts one remote ConfigurableInfo to the local configurable interfaces: id, parent, weight,
 * project, marker text and class checks are answered from the info or from overrides, and the UI
 * and modified, apply and reset come through the protocol model.
 */
@Suppress("UnstableApiUsage")
class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable,
    Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider,
    ConfigurableMarkerProvider,
    Configurable.NoScroll,
    Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker
{
  // The lifetime is nested in the settings manager's lifetime for this session, and every advise,
  // disposable and model registration below hangs on it, so terminating it in disposeUIResources
  // tears them all down together.
  private val mySwingComponentLifetimeDefinition: LifetimeDefinition =
    ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()

  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  // Only getId changes; the ConfigurableModel is still created and registered under
  // configurableInfo.id, so the remote side keeps seeing the original id.
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    // Lets protocol messages be pumped under the current modal state, so the callbacks registered
    // below can run while this UI is shown.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so the panel is disposed when
    // disposeUIResources terminates it.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
      .also { it.name = decrypt(2028655992, -2028659020, 79823995837338L.toInt()) }
    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()

    // Content is requested only once the panel gets an ancestor, that is when the page is actually
    // placed in a hierarchy; the visibility flag also stops disposeContentComponentIfPossible from
    // dropping content that is on screen.
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
        requestContent()
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }
    })

    // The first access creates the lazy top panel; when isAvailable is false the panel is null and
    // no listener is added.
    if (isAvailable()) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Any change of the remote isModified value publishes an ExternalUpdateRequest for this
    // configurable, so the editor asks isModified again and sees the new value.
    ConfigurableModel(configurableInfo.id).also { model ->
      model.isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
      }
      myConfigurableModel = model
      // The registration is bound to the Swing lifetime, so the entry lives only as long as this
      // UI.
      settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, model)
    }
    return loadingPanel
  }

  // Returns at once while the model still holds a content component, so repeated shows do not
  // request twice; disposeContentComponentIfPossible clears that value, after which the next show
  // requests the content again.
  internal fun requestContent() {
    val model = this.myConfigurableModel ?: throw IllegalStateException()
    if (model.contentComponent.value != null) {
      return
    }
    ConfigurableComponent().also { component ->
      component.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
        val view =
          when {
            // A BeControl content is turned into a Swing view bound to the Swing lifetime, an
            // empty content gets the locally built child-link page, and any other content type
            // throws.
            contentModel is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
            contentModel is EmptyConfigurableComponentContent -> createDefaultContent()
            else -> throw IllegalStateException(
              decrypt(-1379057839, -1379048283, 113806664364452L.toInt()) + contentModel.javaClass)
          }
        LOG.trace(decrypt(-1379057840, 1379049908, 113806664364452L.toInt()) + getId())
        // The view goes to the front of the shared cache with disposeContentComponentIfPossible as
        // its callback; that method does nothing while the cache still contains the view.
        directTransferComponentsCache.putAsFirst(view, this::disposeContentComponentIfPossible)
        setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), view)
      }
      // Setting the component on the model is what starts the exchange; the handler above runs
      // once, when the content value arrives.
      model.contentComponent.set(component)
    }
  }

  // Works like requestContent for the top component: it returns early while a TopComponentModel is
  // set and reacts once to the view and once to the controller model.
  internal fun requestTopComponent() {
    val model = this.myConfigurableModel ?: throw IllegalStateException()
    if (model.topComponentModel.value != null) {
      return
    }
    TopComponentModel().also { topComponentModel ->
      topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponent ->
        topComponent.getView(mySwingComponentLifetime).apply {
          myTopComponent = this
          LOG.trace(decrypt(-1898850756, 1898840487, 24973335959758L.toInt()) + getId())
          directTransferComponentsCache.putAsFirst(this, this@ThinClientRemoteConfigurable::disposeTopComponentIfPossible)
          // Throws when isAvailable is false, because the lazy panel is then null.
          val panel = myTopComponentPanel.value
                      ?: throw IllegalStateException(decrypt(-1898850753, -1898853033, 24973335959758L.toInt()))
          panel.add(this, decrypt(-1898850784, 1898846756, 24973335959758L.toInt()))
          panel.revalidate()
        }
      }
      // Both this handler and getCenterComponent try to link; whichever of the remote model and
      // the local controller arrives second completes the link.
      topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }
      model.topComponentModel.set(topComponentModel)
    }
  }

  // Stops the spinner and remembers the view so removeLoadedContent and
  // disposeContentComponentIfPossible can take it out later.
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, created: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = created
    loadingPanel.add(created, decrypt(-183852983, -183833631, 94184154001064L.toInt()))
    created.revalidate()
  }

  // Undoes setLoadedContent: removes the remembered view from the loading panel's content panel
  // and restarts the spinner, so a later show displays loading again until new content arrives.
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { content ->
      myLoadingPanel?.contentPanel?.remove(content)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  // Used for empty remote content. With null or empty children it returns a centred label at a
  // preferred size of 800 by 600 scaled units; otherwise it returns a scroll pane with the
  // description, or the display name when there is none, above one link per child.
  private fun createDefaultContent(): JComponent {
    val root: BorderLayoutPanel = BorderLayoutPanel().apply {
      border = JBUI.Borders.empty(11, 16, 16, 16)
    }
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val label = IdeBundle.message(decrypt(747152306, 747148057, 82094752066898L.toInt()))
      root.add(decrypt(747152316, -747147336, 82094752066898L.toInt()), JLabel(label, SwingConstants.CENTER))
      root.preferredSize = JBUI.size(800, 600)
      return root
    } else {
      val description = configurableInfo.description ?: configurableInfo.displayName
      root.addToTop(JLabel(description))

      val rows = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(Box.createVerticalStrut(10))
      }
      root.add(rows, decrypt(747152316, -747147336, 82094752066898L.toInt()))
      for (child in children) {
        // Entries that are not ConfigurableChild get no link.
        if (child !is ConfigurableChild) continue

        val listener = ActionListener {
          // On click, the child id is resolved to a local configurable for this page's project; an
          // unknown id only logs a warning and the click does nothing.
          val sessionImpl = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
          val configurable = sessionImpl.getConfigurableFromId(getProject(), child.id)
          if (configurable == null) {
            LOG.warn(decrypt(701754799, 701727016, 66765968352080L.toInt()) + child.id +
                     decrypt(701754798, 701747300, 66765968352080L.toInt()))
            return@ActionListener
          }

          // The SettingsEditor is found by walking up from root; if the page is not inside one,
          // nothing is selected.
          val editor = ComponentUtil.getParentOfType(SettingsEditor::class.java, root)
          editor?.select(configurable)
        }
        val link = ActionLink(child.displayName, listener).apply {
          border = JBUI.Borders.empty(1, 17, 3, 1)
        }
        rows.add(link)
      }
      // Horizontal scrolling is disabled, so the rows are laid out to the viewport width and only
      // vertical scrolling remains.
      val scrollableContainer = ScrollPaneFactory.createScrollPane(root, true).apply {
        horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      }
      return scrollableContainer
    }
  }

  // Fires checkIsModified and then reads the current value without waiting, so the result can be
  // the previous answer; a later change reaches the editor through the isModified listener
  // registered in createComponent. It returns false before createComponent.
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  // Does nothing when createComponent has not run yet.
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    // Reset is sent only after the remote content has arrived; before that, or without a model,
    // the call does nothing.
    val myConfigurableModel = this.myConfigurableModel ?: return
    myConfigurableModel.contentComponent.value?.content?.valueOrNull ?: return
    myConfigurableModel.reset?.fire(Unit)
  }

  // Terminating the lifetime also runs the handler in init, which removes this page's components
  // from the shared cache.
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  override fun getDisplayName(): @NlsContexts.ConfigurableName String = configurableInfo.displayName

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  // A null child returns this unchanged; any other child produces a composite wrapper around this
  // configurable and the child.
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable =
    if (configurable == null) {
      this
    } else {
      ThinClientCompositeConfigurableWrapper(this, configurable)
    }

  // The remote top-component flag also decides whether myTopComponentPanel is created at all.
  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  // Stores the local controller and links it if the remote controller model is already known;
  // throws when isAvailable is false.
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  // Links at most once until the flag is cleared by disposeTopComponentIfPossible or lifetime
  // termination, so a new remote controller model can be linked after the top component is
  // dropped.
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true
    // A null remote left component passes null to the controller, clearing the slot.
    remoteModel.topLeftComponent.advise(mySwingComponentLifetime) {
      localController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    remoteModel.showProgress.advise(mySwingComponentLifetime, localController::showProgress)
    remoteModel.showProject.advise(mySwingComponentLifetime, localController::showProject)
  }

  // Drops the content only when it exists, is no longer in the shared cache and the loading panel
  // is off screen. Clearing contentComponent on the model makes the next requestContent ask for
  // the content again.
  internal fun disposeContentComponentIfPossible() {
    val content = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(content)) {
      return
    }
    if (isLoadingPanelVisible) {
      return
    }
    LOG.trace(decrypt(685040443, 685044276, 41721997340112L.toInt()) + getId())
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    val contentComponent = this.myConfigurableModel?.contentComponent ?: return
    contentComponent.set(null)
  }

  // Same rules as disposeContentComponentIfPossible for the top component; it also clears the link
  // flag so a new controller model can be linked after the next request.
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent)) {
      return
    }
    if (isTopComponentPanelVisible) {
      return
    }
    LOG.trace(decrypt(802917831, 802938310, 75201385317165L.toInt()) + getId())
    topComponent.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null
    this.myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int = configurableInfo.weight
  // The page counts as project level exactly when the remote info carries a project id, and
  // getProject resolves that id.
  override fun isProjectLevel(): Boolean = (configurableInfo.projectId != null)
  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  override fun getMarkerText(): @NlsContexts.Label String? = markerText
  override fun setMarkerText(text: @NlsContexts.Label String?) {
    markerText = text
  }

  // Compares the remote class name with the requested type's name instead of checking this
  // object's own class, so the check succeeds for the remote configurable's type.
  override fun <T> tryToCast(type: Class<T>): Boolean = (configurableInfo.className == type.name)

  // Lazy so the panel is created on first use, and stays null for configurables that do not
  // provide a top component.
  private val myTopComponentPanel: Lazy<JPanel?> = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }

  // The cache comes from the session's settings manager for this page's project, so configurables
  // of one project share it; it is resolved during construction, from constructor data only.
  private val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque =
    (ThinClientRemoteSettingsManager.getInstance(session)).getDirectTransferComponentsCache(getProject())

  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  // Kept true between ancestorAdded and ancestorRemoved of the loading panel;
  // disposeContentComponentIfPossible leaves visible content in place.
  private var isLoadingPanelVisible = false

  private var myTopComponent: JComponent? = null
  private var isTopComponentPanelVisible = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  // Guards tryToLinkRemoteTopComponentController against advising the same remote model twice.
  private var isRemoteTopComponentControllerLinked = false
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  private var myConfigurableModel: ConfigurableModel? = null
  private var markerText: String? = null

  // Runs when disposeUIResources terminates the Swing lifetime: it takes this page's components
  // out of the shared cache and clears the link flag.
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decrypt(410769380, 410760740, 111587956070668L.toInt()) + getId())
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the encrypted string table: two length-prefixed segments, each masked with its own seed
    init {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 15
      var seed = 113
      var offset = -1
      var lastSegment = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var i = 0
        do {
          val mask = when (i % 7) {
            0 -> 46
            1 -> 80
            2 -> 121
            3 -> 17
            4 -> 3
            5 -> 25
            else -> 88
          }
          chars[i] = (chars[i].code xor (seed xor mask)).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (lastSegment) break
        lastSegment = true
        data = ""
        dataLength = data.length
        chunkLength = 8
        seed = 32
        offset = -1
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(27)
    }

    /**
     * Used for trace messages about loading and dropping components and for the warning about
     * child ids that resolve to nothing.
     */
    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // Decrypts and caches an entry of the string table
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot is computed from the first and third arguments, and after the first call the
      // slot's result is served from decryptedStrings.
      val slot = (index xor key xor 0x4ee7) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = when (chars[0].code and 0xff) {
        0 -> 140; 1 -> 40; 2 -> 138; 3 -> 126; 4 -> 199; 5 -> 212; 6 -> 81; 7 -> 5
        8 -> 118; 9 -> 210; 10 -> 22; 11 -> 242; 12 -> 79; 13 -> 139; 14 -> 78; 15 -> 232
        16 -> 251; 17 -> 169; 18 -> 183; 19 -> 48; 20 -> 106; 21 -> 55; 22 -> 245; 23 -> 14
        24 -> 52; 25 -> 247; 26 -> 177; 27 -> 64; 28 -> 133; 29 -> 21; 30 -> 98; 31 -> 26
        32 -> 150; 33 -> 191; 34 -> 11; 35 -> 215; 36 -> 231; 37 -> 162; 38 -> 186; 39 -> 228
        40 -> 168; 41 -> 76; 42 -> 197; 43 -> 132; 44 -> 221; 45 -> 238; 46 -> 241; 47 -> 225
        48 -> 149; 49 -> 195; 50 -> 223; 51 -> 63; 52 -> 1; 53 -> 234; 54 -> 97; 55 -> 122
        56 -> 227; 57 -> 54; 58 -> 94; 59 -> 128; 60 -> 141; 61 -> 91; 62 -> 253; 63 -> 59
        64 -> 148; 65 -> 154; 66 -> 50; 67 -> 214; 68 -> 67; 69 -> 163; 70 -> 200; 71 -> 123
        72 -> 116; 73 -> 201; 74 -> 217; 75 -> 175; 76 -> 209; 77 -> 72; 78 -> 110; 79 -> 6
        80 -> 62; 81 -> 103; 82 -> 65; 83 -> 193; 84 -> 158; 85 -> 43; 86 -> 248; 87 -> 84
        88 -> 46; 89 -> 189; 90 -> 167; 91 -> 173; 92 -> 31; 93 -> 184; 94 -> 188; 95 -> 92
        96 -> 143; 97 -> 17; 98 -> 0; 99 -> 95; 100 -> 99; 101 -> 240; 102 -> 96; 103 -> 2
        104 -> 153; 105 -> 101; 106 -> 68; 107 -> 117; 108 -> 88; 109 -> 152; 110 -> 74; 111 -> 66
        112 -> 244; 113 -> 86; 114 -> 134; 115 -> 216; 116 -> 190; 117 -> 53; 118 -> 181; 119 -> 174
        120 -> 10; 121 -> 137; 122 -> 32; 123 -> 49; 124 -> 187; 125 -> 249; 126 -> 235; 127 -> 42
        128 -> 102; 129 -> 180; 130 -> 108; 131 -> 41; 132 -> 125; 133 -> 222; 134 -> 57; 135 -> 29
        136 -> 129; 137 -> 226; 138 -> 90; 139 -> 20; 140 -> 115; 141 -> 105; 142 -> 89; 143 -> 131
        144 -> 224; 145 -> 130; 146 -> 51; 147 -> 255; 148 -> 147; 149 -> 233; 150 -> 239; 151 -> 69
        152 -> 77; 153 -> 19; 154 -> 127; 155 -> 124; 156 -> 104; 157 -> 119; 158 -> 136; 159 -> 176
        160 -> 87; 161 -> 112; 162 -> 100; 163 -> 204; 164 -> 37; 165 -> 12; 166 -> 220; 167 -> 243
        168 -> 9; 169 -> 151; 170 -> 203; 171 -> 159; 172 -> 61; 173 -> 8; 174 -> 4; 175 -> 7
        176 -> 202; 177 -> 182; 178 -> 185; 179 -> 219; 180 -> 170; 181 -> 250; 182 -> 208; 183 -> 198
        184 -> 142; 185 -> 246; 186 -> 114; 187 -> 70; 188 -> 207; 189 -> 146; 190 -> 172; 191 -> 213
        192 -> 196; 193 -> 85; 194 -> 120; 195 -> 236; 196 -> 35; 197 -> 155; 198 -> 205; 199 -> 27
        200 -> 160; 201 -> 15; 202 -> 34; 203 -> 38; 204 -> 171; 205 -> 18; 206 -> 164; 207 -> 135
        208 -> 23; 209 -> 206; 210 -> 39; 211 -> 230; 212 -> 47; 213 -> 192; 214 -> 73; 215 -> 56
        216 -> 93; 217 -> 16; 218 -> 36; 219 -> 121; 220 -> 80; 221 -> 33; 222 -> 113; 223 -> 71
        224 -> 254; 225 -> 144; 226 -> 178; 227 -> 28; 228 -> 24; 229 -> 229; 230 -> 218; 231 -> 165
        232 -> 107; 233 -> 252; 234 -> 30; 235 -> 157; 236 -> 111; 237 -> 161; 238 -> 194; 239 -> 82
        240 -> 44; 241 -> 60; 242 -> 145; 243 -> 166; 244 -> 45; 245 -> 83; 246 -> 237; 247 -> 3
        248 -> 156; 249 -> 58; 250 -> 25; 251 -> 75; 252 -> 179; 253 -> 13; 254 -> 211
        else -> 109
      }
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate running keys, each updated from the character just
      // produced, so every character depends on the earlier ones of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }
}
