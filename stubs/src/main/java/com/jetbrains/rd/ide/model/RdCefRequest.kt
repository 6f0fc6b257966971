// Stand-in for the rd protocol models of the IDE host: a request of a client's embedded browser.
package com.jetbrains.rd.ide.model

class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>, val postData: ByteArray?)
