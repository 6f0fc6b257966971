package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap

/** The host user is the one under the local client id. */
fun isHost(user: RdUserModel): Boolean = user.userId.clientIdValue == ClientId.localId.value

/** A user together with whether it is connected now. */
data class ConnectableUser(val user: RdUserModel, val connected: Property<Boolean>)

/** The users of a project's session as this side sees them, and the local user's following. */
abstract class UserManager(val project: Project) : LifetimedService() {
  private val myConnectableUsers = ViewableMap<RdUserId, ConnectableUser>()

  val connectableUsers: IViewableMap<RdUserId, ConnectableUser> get() = myConnectableUsers

  /** The users that follow the local user. */
  val followersList: ViewableList<RdUserModel> = ViewableList()

  /** The user the local user follows. */
  val leadProperty: Property<RdUserModel?> = Property(null)

  val lead: IPropertyView<RdUserModel?> get() = leadProperty

  /** The local user, once registered. */
  val me: Property<RdUserModel?> = Property(null)

  /** The user the local user followed last, to follow again. */
  var recentLead: IPropertyView<RdUserModel?> = Property(null)
    private set

  val sessionEnabledProperty: Property<Boolean> = Property(false)

  fun setRecentLead(lead: Property<RdUserModel?>) {
    recentLead = lead
  }

  /** Adds [user] for as long as [lifetime] lasts. */
  fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    myConnectableUsers[user.userId] = ConnectableUser(user, Property(true))
    if (user.userId.clientIdValue == ClientId.current.value) me.value = user
    lifetime.onTermination {
      myConnectableUsers.remove(user.userId)
      if (me.value == user) me.value = null
      if (leadProperty.value == user) leadProperty.value = null
    }
  }

  /** Moves the local user's view to where [user] is. */
  abstract fun jumpTo(user: RdUserModel)

  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  /** The actions offered on [user] in the users' list. */
  open fun createUserActions(user: RdUserModel): List<AnAction> = listOf(object : AnAction() {
    override fun actionPerformed(e: AnActionEvent) = jumpTo(user)
  })

  /** An action that removes [user] from the controlled host's session. */
  fun createKickAction(session: RemoteControlSession, user: RdUserModel): AnAction = object : AnAction() {
    override fun actionPerformed(e: AnActionEvent) = session.kickUser.fire(user.userId)
  }
}
