/*
 * Runs the project's console and stack-trace filters on text that arrives through the protocol
 * model, and answers two requests from it. `applyFilter` returns highlighter and hyperlink models
 * for the text, and `navigate` opens the link the client picked. Both requests call
 * `calculateItems`, which applies the chosen filters line by line and then the heavy pass.
 * `createModel` turns each filter result into a protocol model. All work runs in non-blocking read
 * actions that expire once the service lifetime ends.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel
import java.util.concurrent.atomic.AtomicLong

class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
  companion object {
    private val LOG = logger<BackendConsoleFilterHost>()
  }

  /**
   * Shared by every `applyFilter` call and read from pooled threads, so ids keep growing across
   * requests and never repeat within this service.
   */
  private val idCounter = AtomicLong()

  init {
    // The handlers are bound on the UI thread, after construction.
    serviceLifetime.launchOnUi {
      bindWithModel()
    }
  }

  private fun bindWithModel() {
    val model = session.protocolModel.filterProviderModel
    model.navigate.advise(serviceLifetime) { context ->
      ReadAction
        .nonBlocking<Filter.ResultItem?> {
          // No results are kept between requests, so navigation filters the text again. A result
          // matches only if `createModel` with the client's id builds a model equal to the one
          // sent back, which needs the same text and filter kind as the earlier `applyFilter`
          // call.
          calculateItems(context.text, context.filterKind).firstOrNull { it.createModel(context.hyperlink.id) == context.hyperlink }
        }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .finishOnUiThread(ModalityState.any()) { toNavigate ->
          toNavigate?.hyperlinkInfo?.navigate(session.project)
        }
        .submit(AppExecutorUtil.getAppExecutorService())
    }
    // The task is returned at once and filled in later from the executor thread.
    model.applyFilter.set { _, context ->
      val output = RdTask<List<FilterHighlighterModelBase>>()
      ReadAction
        .nonBlocking(Runnable {
          // An exception from any filter is logged, and an empty list is sent instead.
          runCatching {
            calculateItems(context.text, context.filterKind).mapNotNull { item ->
              val id = idCounter.getAndIncrement()
              // An id is taken before `createModel` can drop the item. For example, with three
              // items where the second has no key, the models carry ids 0 and 2.
              item.createModel(id)
            }
          }
            .getOrLogException(LOG)
            .orEmpty()
            .let(output::set)
        })
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .submit(AppExecutorUtil.getAppExecutorService())

      output
    }
  }

  private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
    val document = DocumentImpl(text, true)
      .apply { setReadOnly(true) } as Document
    val filter = createFilter(filterKind)
    val items = mutableListOf<Filter.ResultItem>()
    for (index in 0..<document.lineCount) {
      val lineStart = document.getLineStartOffset(index)
      // The line text includes its line separator, so `lineEnd` is the document offset just past
      // that separator. This is the end offset the filter reports against.
      val lineText = EditorHyperlinkSupport.getLineText(document, index, true)
      val lineEnd = lineStart + lineText.length
      val result = filter.applyFilter(lineText, lineEnd)
      if (result != null) {
        items.addAll(result.resultItems)
      }
    }
    // The heavy pass covers the whole document from offset 0. Its callback may fire more than
    // once, each time adding more items.
    if (!filter.shouldRunHeavy()) {
      return items
    }
    filter.applyHeavyFilter(document, 0, 0) { hl ->
      items.addAll(hl.resultItems)
    }
    return items
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project
    // `All` turns on both filter groups. Any other kind matches neither of the two checks, so it
    // yields an empty composite filter.
    val includeStacktrace = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
    val includeConsole = filterKind == FilterKind.Console || filterKind == FilterKind.All

    val stackFilters = if (includeStacktrace) {
      AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
    } else {
      emptyList()
    }
    val consoleFilters = if (includeConsole) {
      ConsoleFilterProvider
        .FILTER_PROVIDERS
        .extensionList
        .flatMap { it.getDefaultFilters(project).toList() }
    } else {
      emptyList()
    }

    return CompositeFilter(
      project,
      stackFilters + consoleFilters
    )
  }

  private fun Filter.ResultItem.createModel(id: Long): FilterHighlighterModelBase? {
    val colorsScheme: EditorColorsScheme = EditorColorsManager.getInstance().getGlobalScheme()
    // Followed links get their own key. Otherwise the key is recovered from the raw attributes
    // through the global scheme, and that lookup can give null.
    val attributesKey =
      if (followedHyperlinkAttributes != null) CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
      else colorsScheme.tryRecoverKey(this.highlightAttributes)

    val hyperlinkInfo = hyperlinkInfo

    if (hyperlinkInfo == null) {
      // A plain highlight cannot be sent without a key, so it is dropped with a warning.
      if (attributesKey == null) {
        LOG.warn("Couldn't recover TextAttributesKey for highlighter $highlightAttributes")
        return null
      }

      val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(attributesKey)
      return FilterHighlighterModel(
        attributesKey.toModel(),
        id,
        properties,
        highlightStartOffset,
        highlightEndOffset
      )
    }

    val includeInOccurrenceNavigation: Boolean = hyperlinkInfo.includeInOccurenceNavigation()
    // A hyperlink with no recovered key falls back to the default hyperlink colours rather than
    // being dropped.
    val hyperlinkAttributesKey: TextAttributesKey =
      attributesKey ?: CodeInsightColors.HYPERLINK_ATTRIBUTES

    val model = hyperlinkAttributesKey.toModel()
    val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(hyperlinkAttributesKey)
    return FilterHyperlinkModel(
      includeInOccurrenceNavigation,
      model,
      id,
      properties,
      highlightStartOffset,
      highlightEndOffset
    )
  }

}
