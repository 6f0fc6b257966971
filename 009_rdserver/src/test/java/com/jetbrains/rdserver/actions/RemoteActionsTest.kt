/*
 * Tests the host's async actions model the way a remote client drives it. A real application and a
 * project in a temporary directory are set up, together with a fake guest session whose protocol
 * runs on the EDT scheduler. Most tests first call startSession, which registers the counting
 * action, adds the app and project sessions and announces the session on the message bus. The
 * timestamp tests call BackendActionTimestamps directly instead. tearDown ends the lifetime and
 * then disposes the session, project and application.
 */
package com.jetbrains.rdserver.actions

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A remote client asks the host about its actions, hears of registered ones and runs them with timestamps. */
class RemoteActionsTest {
  /** Shows the project's name; enabled while the project's counter is below the limit; counts up when run. */
  class CountAction : AnAction("Count") {
    /**
     * With a limit of 2, the first two runs are enabled and the third is refused.
     */
    var limit = 2
    var count = 0

    /**
     * Without a project, the text reads "Count in null" and the action is disabled.
     */
    override fun update(e: AnActionEvent) {
      e.presentation.text = "Count in ${e.project?.name}"
      e.presentation.isEnabled = e.project != null && count < limit
    }

    override fun actionPerformed(e: AnActionEvent) {
      count++
    }
  }

  /**
   * Always invisible. Group children must drop it, and as an unregistered action it gets a dynamic
   * id.
   */
  class HiddenAction : AnAction("Hidden") {
    override fun update(e: AnActionEvent) {
      e.presentation.isVisible = false
    }
  }

  /**
   * The converter gives null for a frontend-only action.
   */
  class ClientOnlyAction : AnAction("Client only"), ActionRemoteBehaviorSpecification {
    override fun getBehavior() = ActionRemoteBehavior.FrontendOnly
  }

  /**
   * When the action is unregistered, this merge id stands in as its id.
   */
  class MergedAction : AnAction("Merged"), ActionWithMergeId {
    override fun getMergeId() = "Merged.Id"
  }

  /**
   * These initializers run in order: the application must exist before ProjectManager is used, and
   * the lifetime must exist before the protocol.
   */
  private val application = Main.createApplication()
  private val projectDir = Files.createTempDirectory("actions-project")
  private val project = ProjectManager.getInstance().openProject(projectDir)
  private val lifetime = LifetimeDefinition()
  /**
   * The protocol is set inside apply so that model, on the next field, can read it.
   */
  private val appSession = RemoteAppSessionImpl(ClientId("actions-client"), ClientType.GUEST, "client").apply {
    protocol = Protocol("actions-client", EdtScheduler, lifetime)
  }
  private val model = appSession.protocol.asyncActionsModel
  private val count = CountAction()

  /**
   * The action is registered before sessionStarted, so the first registry the client gets already
   * holds Test.Count.
   */
  private fun startSession() {
    ActionManager.getInstance().registerAction("Test.Count", count)
    ClientSessionsManager.addAppSession(appSession)
    val session = RemoteProjectSessionImpl(appSession, project)
    ClientSessionsManager.addProjectSession(session)
    application.messageBus.syncPublisher(RemoteClientSessionListener.TOPIC).sessionStarted(session, lifetime)
  }

  /**
   * A null timestamp set makes an unstamped request.
   */
  private fun request(actionId: String, timestamps: ActionTimestampSetModel? = null) =
    AsyncActionUpdateRequest(actionId, "MainMenu", project.getOrCreateRdProjectId(), timestamps)

  @AfterEach
  fun tearDown() {
    // Terminating first ends every advise and request bound to this lifetime before the sessions
    // go away.
    lifetime.terminate()
    ClientSessionsManager.removeAppSession(appSession)
    Disposer.dispose(project)
    Disposer.dispose(application)
  }

  @Test
  fun `the client gets an action's presentation updated in its project`() {
    startSession()
    val presentation = runBlocking { model.updateAction.startSuspending(lifetime, request("Test.Count")) }
    // The count is 0 and the limit 2, so the presentation is enabled and the text carries the
    // project name.
    assertEquals(PresentationModel("Count in ${project.name}", null, true, true), presentation)

    // Raising the count to the limit makes update disable the action.
    count.count = 2
    assertFalse(runBlocking { model.updateAction.startSuspending(lifetime, request("Test.Count")) }.enabled)
  }

  @Test
  fun `a group's children leave out hidden actions and show those of non-popup child groups in place`() {
    startSession()
    val inner = DefaultActionGroup(MergedAction())
    // Children are Hidden, then a non-popup group holding Merged, then Count. The expected
    // ["Merged.Id", "Test.Count"] shows the hidden action dropped, the inner group flattened in
    // place, and Merged named by its merge id.
    ActionManager.getInstance().registerAction("Test.Group", DefaultActionGroup(HiddenAction(), inner, count))
    val children = runBlocking { model.getChildren.startSuspending(lifetime, request("Test.Group")) }
    assertEquals(listOf("Merged.Id", "Test.Count"), children.map { it.id })
  }

  @Test
  fun `the client hears of registered, changed and removed actions`() {
    val registered = LinkedBlockingQueue<List<ActionRegistrationModel>>()
    val removed = LinkedBlockingQueue<List<String>>()
    // Listeners are attached before startSession so the registry sent at session start is caught.
    model.registerActions.advise(lifetime) { registered.add(it) }
    model.unregisterActions.advise(lifetime) { removed.add(it) }
    startSession()
    // Polls wait up to 10 s; a null result fails the test through !!.
    val registry = registered.poll(10, TimeUnit.SECONDS)!!
    assertEquals("Count", registry.single { it.id == "Test.Count" }.presentation.text)

    val later = MergedAction()
    ActionManager.getInstance().registerAction("Test.Later", later)
    assertEquals(listOf("Test.Later"), registered.poll(10, TimeUnit.SECONDS)!!.map { it.id })

    // A template text change on a registered action resends its registration.
    later.templatePresentation.text = "Renamed"
    assertEquals("Renamed", registered.poll(10, TimeUnit.SECONDS)!!.single().presentation.text)

    ActionManager.getInstance().unregisterAction("Test.Later")
    assertEquals(listOf("Test.Later"), removed.poll(10, TimeUnit.SECONDS))
    // Once the action is unregistered, its changes must send nothing within 300 ms.
    later.templatePresentation.text = "Gone"
    assertNull(registered.poll(300, TimeUnit.MILLISECONDS))
  }

  @Test
  fun `the converter skips client-only actions and names unregistered ones by merge id or a dynamic id`() {
    startSession()
    val converter = BackendActionConverter()
    val options = BackendActionConverter.Options(appSession)
    assertNull(converter.createModel(ClientOnlyAction(), options))
    assertEquals("Merged.Id", converter.createModel(MergedAction(), options)!!.id)
    val dynamic = HiddenAction()
    val id = converter.createModel(dynamic, options)!!.id
    // The same instance keeps its dynamic id, and a new instance of the same class gets a
    // different one.
    assertEquals(id, converter.createModel(dynamic, options)!!.id)
    assertTrue(id != converter.createModel(HiddenAction(), options)!!.id)
    // An empty group still converts, marked as a group.
    assertTrue(converter.createModel(DefaultActionGroup(), options)!!.isGroup)
  }

  @Test
  fun `an unstamped request runs the action only while its update enables it`() {
    startSession()
    // The count goes 0→1 and then 1→2 on these two runs; the third finds it disabled, so the count
    // stays 2.
    assertTrue(runBlocking { model.performAction.startSuspending(lifetime, request("Test.Count")) })
    assertTrue(runBlocking { model.performAction.startSuspending(lifetime, request("Test.Count")) })
    assertFalse(runBlocking { model.performAction.startSuspending(lifetime, request("Test.Count")) })
    assertEquals(2, count.count)
  }

  /** Stamps the request with the action count of the project in the context. */
  inner class CountStamps : BackendActionTimestampProvider {
    /**
     * The count timestamp is -1 when the context has no project, else the current count.
     */
    override fun createSet(dataContext: DataContext) =
      ActionTimestampSet(mapOf("count" to if (CommonDataKeys.PROJECT.getData(dataContext) == null) -1L else count.count.toLong()))

    /**
     * Keeps only the count key from a client's model.
     */
    override fun createSet(setModel: ActionTimestampSetModel) = ActionTimestampSet(setModel.timestamps.filterKeys { it == "count" })
  }

  /**
   * A validator giving a fixed result; null means it has no opinion.
   */
  private fun validator(result: TimestampUpgradeResult?) = object : BackendActionTimestampValidator {
    override fun validate(session: com.intellij.openapi.client.ClientAppSession, actionId: String,
                          requestSet: ActionTimestampSet, actualSet: ActionTimestampSet) = result
  }

  @Test
  fun `a stamp is accepted while its timestamps hold and refused once they are stale`() {
    // This context answers only the project key.
    val context = DataContext { if (it == CommonDataKeys.PROJECT.name) project else null }
    val providers = listOf(CountStamps())
    // Goes through toModel and back so the stamp is what a client would send.
    val stamp = BackendActionTimestamps.createSet(BackendActionTimestamps.createSet(context, providers).toModel(), providers)
    assertEquals(TimestampUpgradeResult.Accepted(stamp),
                 BackendActionTimestamps.validate(appSession, "Test.Count", stamp, BackendActionTimestamps.createSet(context, providers), emptyList()))

    // The count rises from 0 to 1, so the actual set no longer matches the stamp and, with no
    // validators, it is refused.
    count.count++
    val actual = BackendActionTimestamps.createSet(context, providers)
    assertInstanceOf(TimestampUpgradeResult.Refused::class.java,
                     BackendActionTimestamps.validate(appSession, "Test.Count", stamp, actual, emptyList()))
  }

  @Test
  fun `a validator's acceptance upgrades a stale stamp and any validator's refusal refuses`() {
    val stamp = ActionTimestampSet(mapOf("count" to 0L))
    val actual = ActionTimestampSet(mapOf("count" to 1L))
    val accept = validator(TimestampUpgradeResult.Accepted(actual))
    val refuse = validator(TimestampUpgradeResult.Refused("busy"))
    val silent = validator(null)
    // The silent validator has no opinion, then accept upgrades the stale stamp 0 to the actual 1.
    assertEquals(TimestampUpgradeResult.Accepted(actual),
                 BackendActionTimestamps.validate(appSession, "A", stamp, actual, listOf(silent, accept)))
    // Although the stamp matches, refuse's result wins over accept's.
    assertEquals(TimestampUpgradeResult.Refused("busy"),
                 BackendActionTimestamps.validate(appSession, "A", stamp, stamp, listOf(accept, refuse)))
    // A stale stamp with only silent validators is refused.
    assertInstanceOf(TimestampUpgradeResult.Refused::class.java,
                     BackendActionTimestamps.validate(appSession, "A", stamp, actual, listOf(silent)))
    // An empty stamp holds no timestamps to check, so it is accepted against any actual set.
    assertNotNull(BackendActionTimestamps.validate(appSession, "A", ActionTimestampSet(emptyMap()), actual, emptyList())
                    as? TimestampUpgradeResult.Accepted)
  }
}
