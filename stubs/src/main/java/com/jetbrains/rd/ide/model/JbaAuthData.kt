// Stand-in for the rd protocol models of the IDE host: the client's login: its user and identity token.
package com.jetbrains.rd.ide.model

data class JbaAuthData(val jbaUser: JbaUserModel?, val idToken: String?)
