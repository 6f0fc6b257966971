// Stand-in for the rd protocol models: a project view pane of the backend, shown by a client. Node ids are the
// backend's; the root's id is ROOT_ID. Calls: the client asks for children, expansion, navigation, deletion and
// drag-and-drop actions; the backend reads files of the client's file system and sends files to it.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class RdProjectViewPaneModel(
  val id: String,
  val name: String,
  val weight: Int,
  val icon: IconModel?,
  val popupActionGroup: String,
  val dndEnabled: Boolean,
) {
  val children = RdCall<Int, List<RdProjectViewNodeModel>>()
  val expandById = RdCall<Int, Unit>()
  val expandByFileId = RdCall<RdFileId, Int>()
  val expandByPath = RdCall<String, Int>()
  val navigate = RdCall<RdProjectViewNavigation, Unit>()
  val delete = RdCall<List<Int>, Unit>()
  val runDndAction = RdCall<AbstractRdProjectViewDndAction, Unit>()
  val readFromClientFs = RdCall<List<String>, List<RdClientFsFile>>()
  val saveToClientFs = RdCall<List<RdClientFsFile>, Unit>()

  /** The expanded nodes, in the order they were expanded. */
  val expanded = ViewableList<Int>()
  val selection = Property<List<Int>>(emptyList())

  companion object {
    const val ROOT_ID = 0
  }
}
