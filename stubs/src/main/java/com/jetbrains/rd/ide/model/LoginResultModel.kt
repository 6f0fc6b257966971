// Stand-in for the rd protocol models of the IDE host: the outcome of a login: the user, or the error.
package com.jetbrains.rd.ide.model

data class LoginResultModel(val jbaUser: JbaUserModel?, val errorMessage: String?)
