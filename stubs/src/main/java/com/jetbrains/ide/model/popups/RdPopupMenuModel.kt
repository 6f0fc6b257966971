// Stand-in for the rd protocol models of the IDE host: a popup menu the backend shows on a client: its items;
// the client executing an item (answered true when done) or asking for its preview, and opening a submenu.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

class RdPopupMenuModel(
  val toolbarItems: List<RdPopupMenuModelItem>,
  val context: RdDefaultPopupWindowContext,
  val title: String?,
  val isSpeedSearchEnabled: Boolean,
  val closeOnExecute: Boolean,
) {
  val items: OptProperty<RdPopupMenuModelItems> = OptProperty()
  val executeItem: RdCall<Int, Boolean> = RdCall()
  val previewItem: RdCall<Int, RdIntentionPreviewInfo?> = RdCall()
  val expandSubmenu: Property<RdPopupSubmenuExpandRequest?> = Property(null)
  val isPrepared: Property<Boolean> = Property(false)
}
