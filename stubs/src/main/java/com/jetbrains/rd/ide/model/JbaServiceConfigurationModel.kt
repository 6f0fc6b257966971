// Stand-in for the rd protocol models of the IDE host: where the client's account service is.
package com.jetbrains.rd.ide.model

data class JbaServiceConfigurationModel(val accountUrl: String)
