// Stand-in for the rd protocol models of the IDE host: the acceptance of a version of a user agreement.
package com.jetbrains.rd.ide.model

data class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)
