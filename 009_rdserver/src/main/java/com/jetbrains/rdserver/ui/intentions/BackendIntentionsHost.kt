package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.bePopupModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.ui.popup.BackendPopupModelHost

/** A client's Alt+Enter menus: the intentions at the caret of the client's editor, shown on the client until it closes the menu. */
class BackendIntentionsHost(private val session: ClientProjectSession) : Disposable {
  private val lifetime = LifetimeDefinition()

  /** Called by the host's intention handler for an editor of this client. */
  fun showIntentions(editor: Editor, cachedIntentions: CachedIntentions) {
    val menus = session.appSession.protocol.bePopupModel.popupMenus
    val id = BackendPopupModelHost.getInstance(session.appSession).nextPopupId()
    val menuLifetime = lifetime.createNested()
    menus[id] = AltEnterMenu(session, editor).createModel(menuLifetime.lifetime, cachedIntentions)
    menus.advise(menuLifetime.lifetime) { event ->
      if (event.key == id && event.newValueOpt == null) menuLifetime.terminate()
    }
  }

  override fun dispose() {
    lifetime.terminate()
  }
}
