// Stand-in for the rd protocol models of the IDE host: licences found, or the error.
package com.jetbrains.rd.ide.model

data class LicenseListResultModel(val licenseIds: List<String>?, val errorMessage: String?)
