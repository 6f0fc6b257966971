// Stand-in for the rd protocol models of the IDE host: a login request.
package com.jetbrains.rd.ide.model

data class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)
