// Stand-in for the rd protocol models of the IDE host: the account user a client is logged in as.
package com.jetbrains.rd.ide.model

data class JbaUserModel(val id: String, val loginName: String, val email: String, val presentableName: String)
