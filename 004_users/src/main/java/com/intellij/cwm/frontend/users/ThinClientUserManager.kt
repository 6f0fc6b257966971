/*
 * Mirrors a shared user model into this user manager. bindWithModel must run first, because it
 * sets the lateinit model that jumpTo, the following methods and the lookups all read. It
 * registers each remote user under a sanitized name and keeps connection flags and follower lists
 * in step with the model. It also turns remote follow, following-request, stop and retarget events
 * into lead changes or notifications. Requests sent from this side are wrapped in a cookie, so the
 * handlers on the same signals skip them.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.getApplication
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

class ThinClientUserManager(project: Project) : UserManager(project) {
  companion object {
    private val logger: Logger = Logger.getInstance(ThinClientUserManager::class.java)
  }

  private lateinit var model: UserModel

  /**
   * False only when FrontendProcessInfo reports this process as the controller.
   */
  val cwmActionsAllowed: Boolean
    get() = !FrontendProcessInfo.isController()

  internal fun bindWithModel(userModel: UserModel) {
    model = userModel

    connectableUsers.view(serviceLifetime) { connectableUserLifetime, _, connectableUser ->
      val userProperties = model.userProperties[connectableUser.user.userId] ?: return@view
      // The binding lasts only as long as this connectable user's lifetime.
      userProperties.connected.flowInto(connectableUserLifetime, connectableUser.connected)
    }

    model.users.view(serviceLifetime) { user, _, rdUserModel ->
      registerUser(user, sanitizeUser(rdUserModel))
    }

    model.followers.view(serviceLifetime) { user, _, id ->
      val rdUserId = id
      // The follower value is a user id that must already be in users, or this throws.
      val follower = model.users[rdUserId] ?: error("Leader with id $rdUserId not found")
      if (logger.isDebugEnabled) logger.debug("Follower with id ${follower.userId.clientIdValue} & name ${follower.name} was added")
      followersList.addUnique(user, follower)
    }

    model.follow.advise(serviceLifetime) {
      val leadProperty = leadProperty
      // A null value means following has ended and clears the lead.
      if (it == null) {
        if (logger.isDebugEnabled) logger.debug("Following stopped remotely for local user")
        leadProperty.value = null
      }
      else {
        if (logger.isDebugEnabled) logger.debug("Set following on $it")
        // An id missing from users also leaves the lead null.
        leadProperty.value = model.users[it]
      }
    }

    model.followingRequest.advise(serviceLifetime) {
      // Requests fired by requestFollowing run inside the cookie and are ignored here.
      if (UserRequestFollowingCookie.isLocalChange()) {
        return@advise
      }

      // An unknown user id throws instead of asking.
      val user = model.users[it.userId] ?: error("Followed User with id ${it.userId} not found")
      if (logger.isDebugEnabled) {
        logger.debug("Ask for following to user with id ${user.userId.clientIdValue} & name ${user.name}")
      }
      // startFollowing is passed as the callback, so following is not started directly here.
      UserNotifications.askForFollowOtherUser(project, user, it.force) {
        startFollowing(user)
      }
    }

    model.stopFollowingRequest.advise(serviceLifetime) {
      if (UserRequestFollowingCookie.isLocalChange()) {
        return@advise
      }

      // Only a stop addressed to the local user is accepted; any other id throws.
      if (me.value?.userId != it) {
        error("This event is expected to be AtHost only")
      }

      // If nothing is being followed, nothing happens and no notification is shown.
      if (lead.value != null) {
        if (logger.isDebugEnabled) logger.debug("Following stopped remotely for local user")
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }

    model.followingRetarget.advise(serviceLifetime) {
      UserNotifications.showFollowingRetargetNotification(project, it.fromUser, it.toUser)
    }

    // Enabling the session is deferred until after every subscription above is in place.
    getApplication().invokeLater {
      sessionEnabledProperty.set(true)
    }
  }

  private fun sanitizeUser(user: RdUserModel): RdUserModel {
    return RdUserModel(user.userId, user.name.replace(RdConstants.notAllowedNameCharactersRegex, ""), user.colorBucket)
  }

  override fun jumpTo(user: RdUserModel) {
    if (logger.isDebugEnabled) logger.debug("Call jumpTo on user ${user.userId}")
    model.jumpTo.fire(user.userId)
  }

  fun startFollowing(user: RdUserModel) {
    // Finds the model key whose user has the same userId; with no match or several matches, the id
    // is null and following is cleared.
    val id = model.users.entries.singleOrNull { it.value.userId == user.userId }?.key
    model.follow.value = id
    setRecentLead(Property(lead.value))
  }

  fun stopFollowing() {
    // Captures the lead before follow is cleared, so the recent lead is the user just left.
    val leadValue = Property(lead.value)
    model.follow.value = null
    setRecentLead(leadValue)
  }

  fun requestFollowing(user: RdUserModel, force: Boolean) {
    UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  fun getUserById(id: RdUserId): RdUserModel? {
    return model.users[id]
  }

  override fun getUserProperties(user: RdUserModel): RdUserProperties? {
    return model.userProperties[user.userId]
  }

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    val backendController = ThinClientUnattendedHostControlHost.getInstance()
    //the kick action is offered only during a backend remote control session and never for the host
    val remoteControlSession = (backendController.session.value?.model?.session?.value as? RemoteControlSession) ?: return super.createUserActions(user)
    if (isHost(user)) {
      return super.createUserActions(user)
    }
    // Non-host users in a remote control session get the base actions, then a separator, then the
    // kick action.
    return super.createUserActions(user) + listOf(
      Separator(),
      createKickAction(remoteControlSession, user)
    )
  }
}
