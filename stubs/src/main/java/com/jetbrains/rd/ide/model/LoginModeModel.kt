// Stand-in for the rd protocol models of the IDE host: how the client logs in.
package com.jetbrains.rd.ide.model

enum class LoginModeModel { AUTO, BROWSER, MANUAL }
