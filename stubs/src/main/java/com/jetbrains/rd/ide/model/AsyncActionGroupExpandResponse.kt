// Stand-in for the rd protocol models of the IDE host: remote actions, an expanded group: the presentations, the children of each group, and the inline actions.
package com.jetbrains.rd.ide.model

data class AsyncActionGroupExpandResponse(
  val presentations: List<ActionIdAndPresentationModel>,
  val children: List<GroupIdAndChildrenModel>,
  val inlineActions: List<GroupIdAndChildrenModel>,
)
