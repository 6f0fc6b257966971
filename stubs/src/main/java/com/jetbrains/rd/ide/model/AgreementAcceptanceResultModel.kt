// Stand-in for the rd protocol models of the IDE host: whether an acceptance was recorded: no error means it was.
package com.jetbrains.rd.ide.model

data class AgreementAcceptanceResultModel(val errorMessage: String?)
