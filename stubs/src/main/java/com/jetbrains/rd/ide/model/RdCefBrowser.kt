// Stand-in for the rd protocol models of the IDE host: the model of a client's embedded browser that the backend drives: its resource requests and its pages' queries.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class RdCefBrowser {
  val resourceRequest: RdCall<RdCefResourceRequest, RdCefResponse> = RdCall()
  val query: RdCall<RdCefQuery, RdCefQueryResponse?> = RdCall()
}
