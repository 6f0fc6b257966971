package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** A user's id on the wire: the value of its client id. */
data class RdUserId(val clientIdValue: String)

/** A user of the session as both sides see it: id, display name and colour bucket. */
data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)

/** The changing properties of a user. */
class RdUserProperties {
  val connected: Property<Boolean> = Property(true)
}

/** A request that the receiving user follow [userId]; [force] follows without asking. */
data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)

/** The following of a user moved from [fromUser] to [toUser] (whom [fromUser] follows). */
data class RdFollowingRetarget(val fromUser: RdUserModel, val toUser: RdUserModel)

/** The users of the session as one client sees them, and that client's following. */
class UserModel {
  val users: ViewableMap<RdUserId, RdUserModel> = ViewableMap()
  val userProperties: ViewableMap<RdUserId, RdUserProperties> = ViewableMap()

  /** The users that follow this client, each under its own id. */
  val followers: ViewableMap<RdUserId, RdUserId> = ViewableMap()

  /** The user this client follows, or null. */
  val follow: Property<RdUserId?> = Property(null)
  val followingRequest: Signal<RdUserFollowingRequest> = Signal()
  val stopFollowingRequest: Signal<RdUserId> = Signal()
  val followingRetarget: Signal<RdFollowingRetarget> = Signal()
  val jumpTo: Signal<RdUserId> = Signal()
}
