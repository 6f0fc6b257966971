/*
 * Drives a ThinClientUserManager through a UserModel filled by hand, in a fresh application whose
 * message dialogs are replaced by a stub. The stub records each text and returns a preset answer.
 * Each test opens a project, takes its UserManager service and binds it as the guest "Me". It then
 * changes the model or calls the manager, and checks the model, the manager's properties and the
 * dialogs shown.
 */
package com.intellij.cwm.frontend.users

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.idea.Main
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.DoNotAskOption
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.openapi.util.Disposer
import com.jetbrains.codeWithMe.model.RdControlSession
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.UnattendedHostControlModel
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import javax.swing.Icon

/** The client mirrors the backend's users and its own following, as the descriptor's UserManager service. */
class ThinClientUserManagerTest {
  private val application = Main.createApplication()
  /**
   * Texts of every message dialog shown, in order; the tests count them to tell whether a request
   * was asked about.
   */
  private val questions = mutableListOf<String>()
  /**
   * Button index the stub returns; in the follow-request test, 0 leads to following and 1 does
   * not.
   */
  private var answer = 0

  @TempDir
  lateinit var projectDir: Path

  private val model = UserModel()
  /**
   * Its id is the local client id, so isHost holds for this user.
   */
  private val host = RdUserModel(RdUserId(ClientId.localId.value), "Host", 0)
  private val me = RdUserModel(RdUserId("guest-1"), "Me", 1)
  /**
   * The name carries a tag and a control character; the manager is expected to list this user as
   * sanitisedAlice, with the same id and number.
   */
  private val alice = RdUserModel(RdUserId("guest-2"), "Al<i>ce\u0007", 2)
  private val sanitisedAlice = RdUserModel(alice.userId, "Alice", 2)

  init {
    application.registerServiceInstance(MessagesService::class.java, object : MessagesService() {
      override fun showMessageDialog(project: Project?, message: String?, title: String?, options: Array<String>,
                                     defaultOptionIndex: Int, focusedOptionIndex: Int, icon: Icon?,
                                     doNotAskOption: DoNotAskOption?): Int {
        questions += message!!
        return answer
      }
    })
  }

  @AfterEach
  fun tearDown() {
    Disposer.dispose(application)
    // Also clears the global application, so the next test does not see this one's.
    ApplicationManager.setApplication(null)
  }

  private fun boundManager(): ThinClientUserManager {
    val manager = ProjectManager.getInstance().openProject(projectDir).service<UserManager>() as ThinClientUserManager
    // Binding and adding the users under the guest's client id lets the manager take "Me" as the
    // local user, as the first test checks through manager.me.
    ClientId.withClientId(ClientId(me.userId.clientIdValue)) {
      manager.bindWithModel(model)
      for (user in listOf(host, me, alice)) {
        model.userProperties[user.userId] = RdUserProperties()
        model.users[user.userId] = user
      }
    }
    return manager
  }

  @Test
  fun `users are mirrored with sanitised names, their connection state and their leaving`() {
    val manager = boundManager()

    // Users appear in the order they were added, with Alice under her sanitised name.
    assertEquals(listOf(host, me, sanitisedAlice), manager.connectableUsers.values.map { it.user })
    assertEquals(me, manager.me.value)
    model.userProperties[alice.userId]!!.connected.value = false
    assertFalse(manager.connectableUsers[alice.userId]!!.connected.value)

    // Followers are mirrored both ways: an added entry shows up in followersList, and removing it
    // together with the user empties both lists.
    model.followers[alice.userId] = alice.userId
    assertEquals(listOf(alice), manager.followersList.toList())
    model.followers.remove(alice.userId)
    model.users.remove(alice.userId)
    assertEquals(listOf(host, me), manager.connectableUsers.values.map { it.user })
    assertTrue(manager.followersList.isEmpty())
  }

  @Test
  fun `following a sanitised user follows it on the backend, stopping keeps it as the recent lead`() {
    val manager = boundManager()

    manager.startFollowing(sanitisedAlice)
    assertEquals(alice.userId, model.follow.value)
    // The lead is the backend's model of Alice, not the sanitised copy that was passed in.
    assertEquals(alice, manager.lead.value)

    manager.stopFollowing()
    assertNull(model.follow.value)
    assertNull(manager.lead.value)
    // Stopping clears the lead, but recentLead still holds Alice.
    assertEquals(alice, manager.recentLead.value)
  }

  @Test
  fun `a remote follow request asks first, a forced one does not, the local one's echo is ignored`() {
    val manager = boundManager()

    answer = 1
    // Declined: one question is recorded and no follow is set.
    model.followingRequest.fire(RdUserFollowingRequest(alice.userId, false))
    assertEquals(1, questions.size)
    assertNull(model.follow.value)

    answer = 0
    model.followingRequest.fire(RdUserFollowingRequest(alice.userId, false))
    assertEquals(alice.userId, model.follow.value)

    // A forced request follows without asking, so the count stays at two.
    model.followingRequest.fire(RdUserFollowingRequest(host.userId, true))
    assertEquals(host.userId, model.follow.value)
    assertEquals(2, questions.size)

    manager.requestFollowing(alice, false)
    // model.follow stays on the host; neither the local request nor its echo changes it.
    assertEquals(host.userId, model.follow.value)
  }

  @Test
  fun `a stop request from the backend ends the local user's following and says so`() {
    val manager = boundManager()
    model.follow.value = alice.userId
    questions.clear()

    model.stopFollowingRequest.fire(me.userId)

    assertNull(model.follow.value)
    assertNull(manager.lead.value)
    // One dialog is recorded, the notice that following stopped.
    assertEquals(1, questions.size)
  }

  @Test
  fun `the kick action is offered on guests only during a remote control session`() {
    val manager = boundManager()
    val controlModel = UnattendedHostControlModel()
    // Installs a control host session whose model the test switches between session kinds.
    ThinClientUnattendedHostControlHost.getInstance().session.value = ThinClientUnattendedHostControlHost.Session(controlModel)

    assertEquals(1, manager.createUserActions(alice).size)
    controlModel.session.value = object : RdControlSession() {}
    // A control session that is not a RemoteControlSession adds nothing beyond the jump action.
    assertEquals(1, manager.createUserActions(alice).size)

    val remoteControl = RemoteControlSession()
    controlModel.session.value = remoteControl
    // Even during remote control, the host gets only the jump action.
    assertEquals(1, manager.createUserActions(host).size)
    val actions = manager.createUserActions(alice)
    assertEquals(3, actions.size)
    // A guest gets the jump action, then a separator, then the kick action.
    assertInstanceOf(Separator::class.java, actions[1])

    val kicked = mutableListOf<RdUserId>()
    remoteControl.kickUser.advise(LifetimeDefinition()) { kicked += it }
    actions[2].actionPerformed(AnActionEvent("users", manager.project))
    // Performing the kick fires kickUser once, with Alice's id.
    assertEquals(listOf(alice.userId), kicked)
  }
}
