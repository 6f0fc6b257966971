// Stand-in for the rd protocol models of the IDE host: a product whose licences are asked for.
package com.jetbrains.rd.ide.model

data class GetLicensesParams(val productCode: String)
