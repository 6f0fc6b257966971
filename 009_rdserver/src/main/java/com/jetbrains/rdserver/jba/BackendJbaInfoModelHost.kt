/*
 * Bridges the JBAccountInfoService types and the session's jbaInfoModel protocol model. Two
 * property views follow the model's jbaAuthData. Each suspend method wraps its arguments in a
 * model parameter object, awaits the matching protocol call, and converts the reply back with
 * fromModel. No state is kept beyond the session, and the model is fetched from the session's
 * protocol on every use.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

internal class BackendJbaInfoModelHost(private val session: ClientAppSession) {
    companion object {
        /**
         * Resolved as a service of the given session, so each client session has its own host.
         */
        fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost {
            return session.service<BackendJbaInfoModelHost>()
        }
    }

    /**
     * When jbaAuthData is null, both userData and idToken are null. Otherwise they carry the
     * converted user and the raw token, updating as the model property changes.
     */
    val userData: IPropertyView<JBAccountInfoService.JBAData?> = getJbaInfoModel().jbaAuthData.map { it?.jbaUser?.fromModel() }
    val idToken: IPropertyView<String?> = getJbaInfoModel().jbaAuthData.map { it?.idToken }

    private fun getJbaInfoModel(): JbaInfoModel {
        return session.protocol.jbaInfoModel
    }

    suspend fun getServiceConfiguration(): JBAccountInfoService.JbaServiceConfiguration {
        return getJbaInfoModel().getServiceConfiguration.startSuspending(Unit).fromModel()
    }

    suspend fun performLogin(loginMode: JBAccountInfoService.LoginMode, authProviderId: String?): JBAccountInfoService.LoginResult {
        return getJbaInfoModel().performLogin.startSuspending(LoginParams(loginMode.toModel(), authProviderId)).fromModel()
    }

    suspend fun getAvailableLicenses(productCode: String): JBAccountInfoService.LicenseListResult {
        return getJbaInfoModel().getAvailableLicenses.startSuspending(GetLicensesParams(productCode)).fromModel()
    }

    /**
     * The parameter object takes the consent options before the product code, the reverse of this
     * method's argument order.
     */
    suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): JBAccountInfoService.LicenseListResult {
        return getJbaInfoModel().issueTrialLicense.startSuspending(IssueTrialLicenseParams(consentOptions, productCode)).fromModel()
    }

    /**
     * Sends only the product code, reusing the same parameter type as the license query.
     */
    suspend fun dryRunIssueTrialLicense(productCode: String): JBAccountInfoService.LicenseListResult {
        return getJbaInfoModel().issueTrialLicenseDryRun.startSuspending(GetLicensesParams(productCode)).fromModel()
    }

    /**
     * The accepted version crosses the protocol as its toString form.
     */
    suspend fun recordAgreementAcceptance(productCode: String, documentName: String, acceptedVersion: Version): JBAccountInfoService.AgreementAcceptanceResult {
        return getJbaInfoModel().recordAgreementAcceptance.startSuspending(RecordAgreementAcceptanceParams(productCode, documentName, acceptedVersion.toString())).fromModel()
    }
}
