package com.jetbrains.thinclient.document.listeners

import java.util.concurrent.atomic.AtomicInteger

/**
 * While the frontend saves all documents for the backend, its own save-and-sync events are not sent back.
 */
object FrontendSaveAllDocumentsListener {
  private val savingAll = AtomicInteger()

  fun shouldSkip(): Boolean = savingAll.get() > 0

  suspend fun <T> savingAllDocuments(action: suspend () -> T): T {
    savingAll.incrementAndGet()
    try {
      return action()
    }
    finally {
      savingAll.decrementAndGet()
    }
  }
}
