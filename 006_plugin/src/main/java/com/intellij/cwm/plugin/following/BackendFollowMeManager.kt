/*
 * Gives the base follow manager a lifetime of its own, passes it to initializeHostUser at
 * construction and terminates it on dispose. Base callbacks are asserted to arrive on the event
 * dispatch thread. A retargeted follow is shown as a host notification naming who, whomUser and
 * the user under transitiveFollowId.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** The host's user registry and follow graph of a project, for as long as the project's service lives. */
class BackendFollowMeManager private constructor(private val project: Project, private val definition: LifetimeDefinition)
  : FollowMeManager(definition), com.intellij.openapi.Disposable {

  /**
   * Only the project is needed from outside; each instance gets a fresh lifetime.
   */
  constructor(project: Project) : this(project, LifetimeDefinition())

  init {
    initializeHostUser(definition)
  }

  override fun assertIsDispatchThread() = ThreadingAssertions.assertEventDispatchThread()

  override fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel) {
    CWMHostNotifications.notify(project, CWMHostNotifications.DisplayId.FOLLOWING_RETARGETED,
                                CodeWithMeCommonBundle.message("following.retargeted.host", getUser(who).name, whomUser.name,
                                                               getUser(transitiveFollowId).name))
  }

  override fun dispose() {
    definition.terminate()
  }
}
