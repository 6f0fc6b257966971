/*
 * Checks that the backend's JBA host forwards account calls to the remote client over the
 * jbaInfoModel and turns the client's answers into JBAccountInfoService results. The test plays
 * the client by setting handlers on the same protocol's model and records the parameters each
 * handler receives. It then checks how the host translated its arguments on the way out. It also
 * shows that the host's userData and idToken follow the client's jbaAuthData property.
 */
package com.jetbrains.rdserver.jba

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.gdpr.Version
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.util.Disposer
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaAuthData
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/** The backend's account calls for a remote client go to that client over its JBA model, which answers them. */
class BackendJbaInfoModelHostTest {
  private val application = Main.createApplication()
  private val session = RemoteAppSessionImpl(ClientId("jba-client"), ClientType.CONTROLLER, "client").apply {
    protocol = Protocol("jba-client", EdtScheduler, Lifetime.eternal)
    // The session is registered at construction, before getInstance is called, and tearDown
    // removes it before the application is disposed.
    ClientSessionsManager.addAppSession(this)
  }
  /**
   * Handlers set on this model stand for the client and answer the host's calls made over this
   * protocol.
   */
  private val clientModel = session.protocol.jbaInfoModel
  private val user = JbaUserModel("42", "jdoe", "jdoe@example.org", "John Doe")

  @AfterEach
  fun tearDown() {
    ClientSessionsManager.removeAppSession(session)
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `login, licences and agreements are answered by the client, and its login shows in the user data`() {
    val asked = mutableListOf<Any>()
    // Each handler appends its parameters to asked, so their order follows the order of the host's
    // calls.
    clientModel.performLogin.set { _, params -> asked += params; RdTask.fromResult(LoginResultModel(user, null)) }
    clientModel.issueTrialLicense.set { _, params -> asked += params; RdTask.fromResult(LicenseListResultModel(listOf("TRIAL-1"), null)) }
    clientModel.recordAgreementAcceptance.set { _, params -> asked += params; RdTask.fromResult(AgreementAcceptanceResultModel(null)) }
    val host = BackendJbaInfoModelHost.getInstance(session)

    runBlocking {
      assertEquals(JBAccountInfoService.LoginResult.LoginSuccessful(JBAccountInfoService.JBAData("42", "jdoe", "jdoe@example.org", "John Doe")),
                   host.performLogin(JBAccountInfoService.LoginMode.BROWSER, "google"))
      assertEquals(JBAccountInfoService.LicenseListResult.LicenseList(listOf("TRIAL-1")), host.issueTrialLicense("IU", listOf("usage")))
      assertEquals(JBAccountInfoService.AgreementAcceptanceResult.Success(), host.recordAgreementAcceptance("IU", "eua", Version(1, 2)))
    }
    // The host's arguments reach the client translated: the BROWSER login mode becomes
    // LoginModeModel.BROWSER, consent options pass through as given, and Version(1, 2) becomes the
    // string 1.2.
    assertEquals(LoginModeModel.BROWSER, (asked[0] as com.jetbrains.rd.ide.model.LoginParams).loginMode)
    assertEquals(listOf("usage"), (asked[1] as com.jetbrains.rd.ide.model.IssueTrialLicenseParams).consentOptions)
    assertEquals("1.2", (asked[2] as com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams).acceptedVersion)

    // There is no auth data yet, so there is no user.
    assertNull(host.userData.value)
    // Setting the client's auth data updates the host's userData and idToken with no call in
    // between.
    clientModel.jbaAuthData.value = JbaAuthData(user, "token")
    assertEquals("jdoe", host.userData.value?.loginName)
    assertEquals("token", host.idToken.value)
  }
}
