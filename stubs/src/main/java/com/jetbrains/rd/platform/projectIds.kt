// Stand-in for the IDE's rd platform layer: the ids projects are known by to the clients.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RdProjectId
import java.util.UUID

private val RD_PROJECT_ID = Key.create<RdProjectId>("RdProjectId")

fun Project.getOrCreateRdProjectId(): RdProjectId = synchronized(this) {
  getUserData(RD_PROJECT_ID) ?: RdProjectId(UUID.randomUUID().toString()).also { putUserData(RD_PROJECT_ID, it) }
}

/** The open project with this id, or null. */
fun RdProjectId.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.getUserData(RD_PROJECT_ID) == this }
