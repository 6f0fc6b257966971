// Stand-in for the IDE host: the coroutine dispatcher of the event thread (Swing's) and the modality
// as a coroutine context element.
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.awt.EventQueue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !EventQueue.isDispatchThread()

  /**
   * Ignores any ModalityStateElement in the context, while the IDE's EDT dispatcher runs blocks in
   * that modality.
   */
  override fun dispatch(context: CoroutineContext, block: Runnable) = EventQueue.invokeLater(block)

  override fun toString(): String = "Dispatchers.EDT"
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher
  get() = EdtDispatcher

class ModalityStateElement(val modalityState: ModalityState) : AbstractCoroutineContextElement(ModalityStateElement) {
  companion object Key : CoroutineContext.Key<ModalityStateElement>
}

fun ModalityState.asContextElement(): CoroutineContext = ModalityStateElement(this)

fun runInEdt(modalityState: ModalityState? = null, runnable: () -> Unit) {
  if (EventQueue.isDispatchThread()) runnable()
  else ApplicationManager.getApplication().invokeLater(runnable, modalityState ?: ModalityState.defaultModalityState())
}
