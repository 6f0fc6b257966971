/*
 * Shows quick documentation for one editor offset by lazily opening a documentation session on the
 * backend and turning its HTML into a documentation result. The session request runs at most once,
 * on the IO dispatcher, under the target's lifetime, and its initial info is cached for the
 * presentation's location text and icon. Targets created from links reuse the parent's lifetime
 * and session and receive the info fetched for the link, so they start no session of their own.
 * Each target acts as its own pointer.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.awt.Color
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * Lazy, so the provider hands out a new lifetime only when no initial lifetime was passed in.
   */
  private val newLifetime by lazy { provider.getNextLifetime() }
  val lifetime: Lifetime get() = initialLifetime ?: newLifetime
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * LAZY start means the request is sent only on the first await, and later awaits reuse the same
   * result instead of opening another session.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    provider.project.frontendProjectSession.protocolModel.quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request).also {
      computedQuickDocInfo = it?.initialInfo
    }
  }
  /**
   * Set from the IO coroutine once the session arrives; until then it is null, so the location
   * text and icon are null too.
   */
  private var computedQuickDocInfo: QuickDocElementInfo? = null

  /**
   * Returning this makes dereference always yield the same instance, keeping its cached session.
   */
  override fun createPointer(): Pointer<out DocumentationTarget> {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // With a dead lifetime the request is neither started nor awaited, so documentation and links
    // resolve to null.
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  /**
   * Link-created targets prefer their fetched info over the session's initial info.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? =
    initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo

  override fun computePresentation() = object : TargetPresentation {
    override fun getIcon(): Icon? = null
    override fun getPresentableText() = PlatformFrontendSplitBundle.message("")
    override fun getPresentableTextAttributes(): TextAttributes? = null
    override fun getContainerText(): String? = null
    override fun getContainerTextAttributes(): TextAttributes? = null
    override fun getLocationText() = (initialElementInfo ?: computedQuickDocInfo)?.locationText
    override fun getLocationIcon() = (initialElementInfo ?: computedQuickDocInfo)?.locationIcon?.fromModel()
    override fun getBackgroundColor(): Color? = null
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      // A missing description gives a null result rather than empty documentation.
      val html = info.descriptionHtml?.let { RichTextHtmlUtils.highlightAttributedParts(it) } ?: return@asyncDocumentation null
      DocumentationResult.documentation(html)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    // The child shares this lifetime and session, so it ends with the parent and asks the same
    // session for further links.
    val target = ThinClientDocumentationTarget(
      provider,
      editorId,
      offset,
      initialLifetime = lifetime,
      initialSession = session,
      initialElementInfo = info
    )
    return LinkResolveResult.resolvedTarget(target)
  }
}
