// Stand-in for the rd protocol models of the IDE host: a request for a trial licence of a product, with the consents given.
package com.jetbrains.rd.ide.model

data class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)
