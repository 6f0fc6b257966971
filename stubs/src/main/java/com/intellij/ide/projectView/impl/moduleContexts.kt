// Stand-in for the IDE host: the module a project view element stands for (a folder that is a module's content root).
package com.intellij.ide.projectView.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory

fun moduleContext(project: Project, element: Any?): Module? {
  val directory = element as? PsiDirectory ?: return null
  return ModuleManager.getInstance(project).modules.firstOrNull { ModuleManager.contentRoot(it) == directory.virtualFile.path }
}

fun moduleContexts(project: Project, vararg elements: Any): List<Module> =
  elements.mapNotNull { moduleContext(project, it) }.distinct()
