// Stand-in for the rd protocol models of the IDE host: a frame of a client's embedded browser.
package com.jetbrains.rd.ide.model

data class RdCefFrame(val identifier: String, val name: String?, val url: String?)
